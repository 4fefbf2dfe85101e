/*
 * Three read-only strings; CityPicker.fillAreas keeps an area when its cid equals the selected
 * city's cid, so cid must not be null.
 */
package com.zaltatia.payment.ui.util.selectcity;

public class Area {
    private String aid;
    /** The city this area belongs to. */
    private String cid;
    private String name;

    public String getAid() {
        return aid;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}

/*
 * Three read-only strings; CityPicker.fillCities keeps a city when its pid equals the selected
 * province's pid, and a null pid would throw there.
 */
package com.zaltatia.payment.ui.util.selectcity;

public class City {
    private String cid;
    /** The province this city belongs to. */
    private String pid;
    private String name;

    public String getCid() {
        return cid;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}

/*
 * A pid and name, both read-only; CityPicker shows name and matches cities on pid.
 */
package com.zaltatia.payment.ui.util.selectcity;

public class Province {
    private String pid;
    private String name;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}

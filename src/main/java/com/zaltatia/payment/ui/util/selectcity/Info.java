package com.zaltatia.payment.ui.util.selectcity;

import java.util.List;

/**
 * The whole of assets/area.json: three flat lists. Cities point at their province by pid and
 * areas at their city by cid.
 */
public class Info {
    private List<Province> province;
    private List<City> city;
    private List<Area> area;

    public List<Province> getProvince() {
        return province;
    }

    public List<City> getCity() {
        return city;
    }

    public List<Area> getArea() {
        return area;
    }
}

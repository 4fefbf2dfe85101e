/*
 * Holds background, count, logo, mobile and name strings together with a list of GoodListInfo
 * entries. The five strings have getters and setters, while the list has only a getter that hands
 * out the stored reference, so it stays null unless written directly and callers' edits to it
 * change this object.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class HigherLevelGoodData {
    private String background;
    private String count;
    private String logo;
    private String mobile;
    private String name;
    private ArrayList<GoodListInfo> list;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<GoodListInfo> getList() {
        return list;
    }
}

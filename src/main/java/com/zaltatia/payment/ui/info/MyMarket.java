/*
 * One market entry: an int usid, logo and name strings, and a list of GoodListInfo goods.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class MyMarket {
    /**
     * Has a getter but no setter, so it stays 0 unless the field is written another way.
     */
    private int usid;
    private String logo;
    private String name;
    private ArrayList<GoodListInfo> goods;

    public int getUsid() {
        return usid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<GoodListInfo> getGoods() {
        return goods;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getGoods.
     */
    public void setGoods(ArrayList<GoodListInfo> goods) {
        this.goods = goods;
    }
}

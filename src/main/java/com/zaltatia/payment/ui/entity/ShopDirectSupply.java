/*
 * Plain data holder for one shop: id, shop_name, shop_big_logo, wap, goods_num kept as a string,
 * and its list of GoodListInfo goods. Only id and goods have setters, so the other fields must be
 * filled by other means.
 */
package com.zaltatia.payment.ui.entity;

import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

public class ShopDirectSupply {
    private String id;
    private String shop_name;
    private String shop_big_logo;
    private String wap;
    private String goods_num;
    private ArrayList<GoodListInfo> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_big_logo() {
        return shop_big_logo;
    }

    public String getWap() {
        return wap;
    }

    public String getGoods_num() {
        return goods_num;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object.
     */
    public ArrayList<GoodListInfo> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodListInfo> goods) {
        this.goods = goods;
    }
}

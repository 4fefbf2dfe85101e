/*
 * Holds one good's detail: counts, commission, description, image, market and selling price, name,
 * postage, sale count and a list of GoodSize entries. Counts and prices are strings, so arithmetic
 * or sorting on them needs parsing first.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class GoodDetailData {
    /**
     * comment_count, commission, fav_count and postage have getters only, so they are filled only
     * by writing the fields directly.
     */
    private String comment_count;
    private String commission;
    private String desc;
    private String fav_count;
    private String img;
    private String market_price;
    private String name;
    private String postage;
    private String price;
    private String sale_count;
    /**
     * getSize returns the stored list itself and setSize keeps the caller's list without copying,
     * so both sides share one list.
     */
    private ArrayList<GoodSize> size;

    public String getComment_count() {
        return comment_count;
    }

    public String getCommission() {
        return commission;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFav_count() {
        return fav_count;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostage() {
        return postage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public ArrayList<GoodSize> getSize() {
        return size;
    }

    public void setSize(ArrayList<GoodSize> size) {
        this.size = size;
    }
}

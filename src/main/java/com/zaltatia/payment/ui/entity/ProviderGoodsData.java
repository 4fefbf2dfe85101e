/*
 * Mutable holder for one supplier shop's page data: logos, a phrase, name, phone, a goods list
 * with its counts, tab entries, an intro text and a wap value. Each field has a plain getter and
 * setter with no checks or conversion, so every value stays null until set.
 */
package com.zaltatia.payment.ui.entity;

import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

public class ProviderGoodsData {

    private String shop_logo;
    private String shop_big_logo;
    private String shop_phrase;
    private String name;
    private String tel;
    private String psize;
    /**
     * The getter returns this list itself, not a copy, so adding or removing items through it
     * changes this object's data.
     */
    private ArrayList<GoodListInfo> list;
    /**
     * Both counts are kept as String, not numbers, so callers must parse them and handle null or
     * non-numeric text.
     */
    private String count;
    private String add_count;
    /**
     * Like the goods list, the tab list is returned as stored, so changes through the getter alter
     * this holder.
     */
    private ArrayList<ShopDirectSupplyTab> shop_tab;
    private String comp_intro;
    private String wap;

    public String getWap() {
        return wap;
    }

    public void setWap(String wap) {
        this.wap = wap;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPsize() {
        return psize;
    }

    public void setPsize(String psize) {
        this.psize = psize;
    }

    public ArrayList<GoodListInfo> getList() {
        return list;
    }

    public void setList(ArrayList<GoodListInfo> list) {
        this.list = list;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAdd_count() {
        return add_count;
    }

    public void setAdd_count(String add_count) {
        this.add_count = add_count;
    }

    public ArrayList<ShopDirectSupplyTab> getShop_tab() {
        return shop_tab;
    }

    public void setShop_tab(ArrayList<ShopDirectSupplyTab> shop_tab) {
        this.shop_tab = shop_tab;
    }

    public String getComp_intro() {
        return comp_intro;
    }

    public void setComp_intro(String comp_intro) {
        this.comp_intro = comp_intro;
    }

    public String getShop_big_logo() {
        return shop_big_logo;
    }

    public void setShop_big_logo(String shop_big_logo) {
        this.shop_big_logo = shop_big_logo;
    }

    public String getShop_phrase() {
        return shop_phrase;
    }

    public void setShop_phrase(String shop_phrase) {
        this.shop_phrase = shop_phrase;
    }
}

/*
 * Summary row for one shop order: times, buyer, amounts, status, type and its goods list. Every
 * value except goods is a string. commission, is_send and logistics_fee have getters but no
 * setters, so they stay null unless written another way; the remaining fields have matching
 * accessor pairs.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class Order_ShopbaseInfo {
    private String addtime;
    private String commission;
    /**
     * A String, not a boolean; the values it may hold are not defined in this class.
     */
    private String is_send;
    private String logistics_fee;
    private String mobile;
    /**
     * money, commission and logistics_fee are separate strings; nothing here derives one from the
     * others.
     */
    private String money;
    private String name;
    private String sn;
    private String status;
    private String type;
    /**
     * Line items of the order, stored by reference through setGoods without copying.
     */
    private ArrayList<Order_goodsInfo> goods;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCommission() {
        return commission;
    }

    public String getIs_send() {
        return is_send;
    }

    public String getLogistics_fee() {
        return logistics_fee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Order_goodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<Order_goodsInfo> goods) {
        this.goods = goods;
    }
}

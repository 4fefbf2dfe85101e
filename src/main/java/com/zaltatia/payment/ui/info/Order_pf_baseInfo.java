/*
 * Serializable order row with buyer name and mobile, money, status, time, logistics name and
 * number, and its list of goods. Every field has a matching getter and setter, and all values
 * other than goods are strings.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The goods list is an ArrayList of Order_goodsInfo, both serializable, so the whole row can be
 * written by Java serialization as long as each item's size is serializable as well.
 */
public class Order_pf_baseInfo implements Serializable {
    private String addtime;
    private String logistics;
    private String logistics_no;
    private String mobile;
    private String money;
    private String name;
    private String sn;
    private String status;
    /**
     * Held by reference; setGoods stores the caller's list without copying it.
     */
    private ArrayList<Order_goodsInfo> goods;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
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

    public ArrayList<Order_goodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<Order_goodsInfo> goods) {
        this.goods = goods;
    }
}

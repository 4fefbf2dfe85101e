/*
 * Full detail of one shop order: buyer name and mobile, a postal address split into province,
 * city, area and address, logistics data, money, times, status and type, plus the list of goods.
 * All values except goods are strings, so amounts and times arrive unparsed. Five fields,
 * logistics_fee, mai_safe_trade, paytime, pt_name and sendtime, have getters but no setters and
 * stay null unless written another way. OrderShopInfo carries one of these as its data.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class OrderShopData {
    /**
     * The address is spread over province, city, area and address; no method here joins them, so a
     * display line has to be built by the caller.
     */
    private String address;
    private String addtime;
    private String area;
    private String city;
    private String logistics;
    /**
     * Read-only here: logistics_fee has a getter but no setter.
     */
    private String logistics_fee;
    private String logistics_no;
    private String mai_safe_trade;
    private String message;
    private String mobile;
    /**
     * money and logistics_fee are both strings and nothing here adds them, so any total must be
     * computed after parsing each.
     */
    private String money;
    private String name;
    private String paytime;
    private String province;
    private String pt_name;
    private String sendtime;
    private String sn;
    /**
     * status and type are free-form strings; this class enforces no set of allowed values.
     */
    private String status;
    private String type;
    /**
     * Line items of this order; null until setGoods is called.
     */
    private ArrayList<Order_goodsInfo> goods;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getLogistics_fee() {
        return logistics_fee;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    public String getMai_safe_trade() {
        return mai_safe_trade;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getPaytime() {
        return paytime;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPt_name() {
        return pt_name;
    }

    public String getSendtime() {
        return sendtime;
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

    /**
     * Stores the list reference as given; null is accepted and getGoods then returns null.
     */
    public void setGoods(ArrayList<Order_goodsInfo> goods) {
        this.goods = goods;
    }
}

/*
 * Flat record of one order's details, held as strings apart from the int mai_fetch_type;
 * OrderFtfInfo carries it as its data. Three fields, mai_safe_trade, paytime and pt_name, have
 * getters but no setters, so they stay null unless written another way. Every other field has a
 * matching getter and setter that store and return the value unchanged.
 */
package com.zaltatia.payment.ui.info;

public class OrderFtfDataInfo {
    /**
     * addtime and paytime are unparsed strings; this class checks no date or time format.
     */
    private String addtime;
    private String desc;
    private String mai_address;
    /**
     * An int, so it defaults to 0 rather than null when never set.
     */
    private int mai_fetch_type;
    private String mai_name;
    private String mai_safe_trade;
    private String mobile;
    /**
     * Public, unlike the other fields, so it can be read and written directly as well as through
     * getMoney and setMoney; as a String it must be parsed before any arithmetic.
     */
    public String money;
    private String name;
    private String paytime;
    private String pt_name;
    private String sn;
    private String status;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMai_address() {
        return mai_address;
    }

    public void setMai_address(String mai_address) {
        this.mai_address = mai_address;
    }

    public int getMai_fetch_type() {
        return mai_fetch_type;
    }

    public void setMai_fetch_type(int mai_fetch_type) {
        this.mai_fetch_type = mai_fetch_type;
    }

    public String getMai_name() {
        return mai_name;
    }

    public void setMai_name(String mai_name) {
        this.mai_name = mai_name;
    }

    public String getMai_safe_trade() {
        return mai_safe_trade;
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

    public String getPt_name() {
        return pt_name;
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
}

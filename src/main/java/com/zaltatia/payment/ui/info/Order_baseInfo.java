/*
 * Flat order record made of twelve string fields, each with a getter and a setter that store and
 * return the value unchanged. It holds no goods list, unlike Order_ShopbaseInfo and
 * Order_pf_baseInfo, and no field is numeric, so money and addtime arrive unparsed. Every field
 * starts as null until its setter is called.
 */
package com.zaltatia.payment.ui.info;

public class Order_baseInfo {
    private String addtime;
    private String keywords;
    private String mai_mobile;
    private String mai_name;
    private String message;
    /**
     * A String; parse before comparing or summing amounts.
     */
    private String money;
    private String name;
    private String p;
    private String ptid;
    private String sn;
    /**
     * status and type are free-form strings; no set of allowed values is enforced here.
     */
    private String status;
    private String type;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getMai_mobile() {
        return mai_mobile;
    }

    public void setMai_mobile(String mai_mobile) {
        this.mai_mobile = mai_mobile;
    }

    public String getMai_name() {
        return mai_name;
    }

    public void setMai_name(String mai_name) {
        this.mai_name = mai_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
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
}

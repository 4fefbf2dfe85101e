/*
 * Carries the values of a new order behind plain getters and setters. Every field is a String and
 * none is checked.
 */
package com.zaltatia.payment.ui.info;

public class AddNewOrder {

    private String name;//商品名称
    private String payment;//订单来源
    /**
     * The amount is text, so nothing here ensures it is numeric or in any given format; callers
     * parse it.
     */
    private String money;//订单金额
    private String ptid;
    private String c_order_sn;//订单号码
    private String sms_mobile;

    public String getSms_mobile() {
        return sms_mobile;
    }

    public void setSms_mobile(String sms_mobile) {
        this.sms_mobile = sms_mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getC_order_sn() {
        return c_order_sn;
    }

    public void setC_order_sn(String c_order_sn) {
        this.c_order_sn = c_order_sn;
    }

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

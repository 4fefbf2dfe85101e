/*
 * Holds the values sent with a payment SMS step: order sn and type, amount, mobile, name, and card
 * and credit details. All nine fields are strings with matching getters and setters that store the
 * value unchanged, and none is validated here. Unlike PayParams it carries money and name but no
 * code.
 */
package com.zaltatia.payment.ui.info;

public class PaySmsInfo {
    private String order_sn;
    private String order_type;
    /**
     * Money as a String; parse before any arithmetic.
     */
    private String money;
    private String mobile;
    private String name;
    private String card_no;
    private String credit_no;
    private String credit_cvv;
    /**
     * The field is named credit_tiem and its accessors are getCredit_tiem and setCredit_tiem, so
     * renaming it means renaming both.
     */
    private String credit_tiem;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCredit_no() {
        return credit_no;
    }

    public void setCredit_no(String credit_no) {
        this.credit_no = credit_no;
    }

    public String getCredit_cvv() {
        return credit_cvv;
    }

    public void setCredit_cvv(String credit_cvv) {
        this.credit_cvv = credit_cvv;
    }

    public String getCredit_tiem() {
        return credit_tiem;
    }

    public void setCredit_tiem(String credit_tiem) {
        this.credit_tiem = credit_tiem;
    }
}

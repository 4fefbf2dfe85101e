/*
 * Carries the values for one payment request: order sn and type, a mobile number with a code, a
 * card name and number, and credit card number, cvv and year. All nine fields are strings, each
 * with a getter and a setter that store and return the value unchanged. Nothing in the class
 * checks format or length or ties fields together, so any pairing, such as card fields versus
 * credit fields, is left to the caller.
 */
package com.zaltatia.payment.ui.info;

public class PayParams {
    private String order_sn;
    private String order_type;
    private String mobile;
    /**
     * Kept apart from the card fields; its length and format are not checked here.
     */
    private String code;
    private String card_name;
    private String card_no;
    private String credit_no;
    /**
     * Stored as a plain string like the other card values, so leading zeros are kept exactly as
     * given.
     */
    private String credit_cvv;
    /**
     * A single string; whether it also holds a month is not fixed by this class.
     */
    private String credit_year;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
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

    public String getCredit_year() {
        return credit_year;
    }

    public void setCredit_year(String credit_year) {
        this.credit_year = credit_year;
    }
}

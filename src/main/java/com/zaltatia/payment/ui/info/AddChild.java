/*
 * Collects fourteen string fields: mobile, password and code, an lfid, name and card, four bank
 * fields, and card_front, card_back, card_hand and video. The first ten have getters and setters;
 * the last four are read-only here, so callers cannot fill them through this class's methods.
 */
package com.zaltatia.payment.ui.info;

public class AddChild {
    private String mobile;
    /**
     * getPassword returns exactly the string given to setPassword, with no transformation in
     * between.
     */
    private String password;
    private String code;
    /**
     * lfid is stored and returned as given; nothing here checks its format or whether it is empty.
     */
    private String lfid;
    private String name;
    private String card;
    private String bank;
    private String bank_name;
    private String bank_no;
    private String bank_address;
    /**
     * card_front through video have no setters, so they read null unless something writes the
     * fields directly, such as reflection.
     */
    private String card_front;
    private String card_back;
    private String card_hand;
    private String video;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getBank_address() {
        return bank_address;
    }

    public void setBank_address(String bank_address) {
        this.bank_address = bank_address;
    }

    public String getCard_front() {
        return card_front;
    }

    public String getCard_back() {
        return card_back;
    }

    public String getCard_hand() {
        return card_hand;
    }

    public String getVideo() {
        return video;
    }
}

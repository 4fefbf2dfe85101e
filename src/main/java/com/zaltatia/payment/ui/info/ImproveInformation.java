/*
 * Holds eleven strings: name and card_no, card_front, card__back, card_hand, video, four bank
 * fields and bank_hand. name, card_no and the four bank fields have getters and setters; the other
 * five are getter-only.
 */
package com.zaltatia.payment.ui.info;

public class ImproveInformation {
    private String name;
    private String card_no;
    private String card_front;
    /**
     * Named card__back with two underscores, and getCard__back matches it, so anything matching by
     * name must use that exact spelling.
     */
    private String card__back;
    private String card_hand;
    private String video;
    private String bank;
    private String bank_name;
    private String bank_no;
    private String bank_address;
    /**
     * bank_hand has no setter, so it stays null unless the field is written directly.
     */
    private String bank_hand;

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

    public String getCard_front() {
        return card_front;
    }

    public String getCard__back() {
        return card__back;
    }

    public String getCard_hand() {
        return card_hand;
    }

    public String getVideo() {
        return video;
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

    public String getBank_hand() {
        return bank_hand;
    }
}

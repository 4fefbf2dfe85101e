/*
 * A flat holder for one profile: strings for identity, shop, bank and address, two nested objects
 * and four int fields. Getters and setters pass values through unchanged. Only some fields have
 * setters; the rest, including both nested objects, the four int fields, province_id, city_id,
 * shop_logo, child_count and invite_reg_url, can only be read here.
 */
package com.zaltatia.payment.ui.info;

public class User_profile {
    private String id;
    private String name;
    private String mobile;
    private String headpic;
    private String shop_logo;
    private String status;
    private String status_shop;
    /**
     * Nested Level_feeInfo; null unless filled by other means, since no setter assigns it.
     */
    private Level_feeInfo level;
    /**
     * The four User_authInfo strings are reached through this object, so callers must expect it to
     * be null.
     */
    private User_authInfo auth_file;
    /**
     * These four ints start at 0 and have getters only, so 0 is what callers see when no value was
     * assigned.
     */
    private int is_base_check;
    private int is_file_check;
    private int is_buy_goods_upgrade;
    private int lfid_lock;
    private String card_no;
    private String bank;
    private String bank_name;
    private String bank_no;
    private String bank_address;
    /**
     * province_id and city_id have no setters while area_id does, so changing area_id alone can
     * leave the three ids out of step.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    private String address;
    /**
     * Kept as a string, not a number; callers that count with it must parse it.
     */
    private String child_count;
    private String invite_reg_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_shop() {
        return status_shop;
    }

    public void setStatus_shop(String status_shop) {
        this.status_shop = status_shop;
    }

    public Level_feeInfo getLevel() {
        return level;
    }

    public User_authInfo getAuth_file() {
        return auth_file;
    }

    public int getIs_base_check() {
        return is_base_check;
    }

    public int getIs_file_check() {
        return is_file_check;
    }

    public int getIs_buy_goods_upgrade() {
        return is_buy_goods_upgrade;
    }

    public int getLfid_lock() {
        return lfid_lock;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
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

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChild_count() {
        return child_count;
    }

    public String getInvite_reg_url() {
        return invite_reg_url;
    }
}

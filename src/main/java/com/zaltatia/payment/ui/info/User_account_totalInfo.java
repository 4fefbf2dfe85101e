/*
 * Holds one account's totals and withdrawable amounts as Strings, each passed through its accessor
 * unchanged.
 */
package com.zaltatia.payment.ui.info;

/**
 * 账户总额
 */
public class User_account_totalInfo {
    /**
     * Both ids are Strings, so they compare with equals, not ==.
     */
    private String id ;                                         //账户ID
    private String usid ;                                       // 用户ID
    /**
     * Text amounts need parsing before use; an unset amount is null, not zero.
     */
    private String shop_total;                                  // 商品总额
    /**
     * Held apart from shop_total; the class keeps no overall sum of its totals.
     */
    private String ftf_total ;                                  // 面对面总额
    private String split_total ;                                // 分润总额
    /**
     * Stored separately from split_total; nothing here keeps it at or below that total.
     */
    private String split_usable;                                // 分润提现可用额度
    private String commission_total ;                           //提成总额
    /**
     * Same pattern for commissions: no code ties it to commission_total.
     */
    private String commission_usable  ;                         // 提成提现可用额度

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsid() {
        return usid;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }

    public String getShop_total() {
        return shop_total;
    }

    public void setShop_total(String shop_total) {
        this.shop_total = shop_total;
    }

    public String getFtf_total() {
        return ftf_total;
    }

    public void setFtf_total(String ftf_total) {
        this.ftf_total = ftf_total;
    }

    public String getSplit_total() {
        return split_total;
    }

    public void setSplit_total(String split_total) {
        this.split_total = split_total;
    }

    public String getSplit_usable() {
        return split_usable;
    }

    public void setSplit_usable(String split_usable) {
        this.split_usable = split_usable;
    }

    public String getCommission_total() {
        return commission_total;
    }

    public void setCommission_total(String commission_total) {
        this.commission_total = commission_total;
    }

    public String getCommission_usable() {
        return commission_usable;
    }

    public void setCommission_usable(String commission_usable) {
        this.commission_usable = commission_usable;
    }
}

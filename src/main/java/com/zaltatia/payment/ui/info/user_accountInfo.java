/*
 * Describes one account record with a payment type, a pcid and pc_name, an amount and a remaining
 * balance, all as Strings.
 */
package com.zaltatia.payment.ui.info;

/**
 * 结算/提现/转账记录
 */
public class user_accountInfo {
    private String ptid;        //  支付类型ID
    private String pt_name;         // 支付类型名称


    /**
     * The same field holds either kind of id named in its comment; nothing here says which one a
     * given record carries.
     */
    private String pcid;        //交易ID或账户ID
    private String pc_name;         // 交易名称或账户名称

    private String money;           //本次操作金额
    /**
     * Stored, not computed from money; any balance check must parse both strings first.
     */
    private String cash_money;      //操作后剩余可用金额

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }

    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }

    public String getPc_name() {
        return pc_name;
    }

    public void setPc_name(String pc_name) {
        this.pc_name = pc_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCash_money() {
        return cash_money;
    }

    public void setCash_money(String cash_money) {
        this.cash_money = cash_money;
    }
}

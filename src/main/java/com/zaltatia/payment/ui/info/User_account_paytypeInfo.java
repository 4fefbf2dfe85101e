/*
 * Four string fields: ptid and money can be read and set, while pt_name and total_money have only
 * getters, so nothing in this class assigns them. Amounts stay as unparsed text.
 */
package com.zaltatia.payment.ui.info;

public class User_account_paytypeInfo {
    private String ptid;
    private String pt_name;
    private String money;
    private String total_money;

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getPt_name() {
        return pt_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTotal_money() {
        return total_money;
    }
}

/*
 * Carries the details of one cash record as eight strings, including two money values, names, a
 * serial and to_bankno.
 */
package com.zaltatia.payment.ui.info;

public class Cash_detailInfo {
    private String addtime;
    private String ct_name;
    private String money;
    private String name;
    private String pt_name;
    /**
     * real_money and money are separate strings with nothing here linking them; ct_name, pt_name,
     * real_money and to_bankno have getters only, so they start null.
     */
    private String real_money;
    private String sn;
    private String to_bankno;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCt_name() {
        return ct_name;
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

    public String getPt_name() {
        return pt_name;
    }

    public String getReal_money() {
        return real_money;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTo_bankno() {
        return to_bankno;
    }
}

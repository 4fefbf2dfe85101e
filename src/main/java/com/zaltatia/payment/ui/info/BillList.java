/*
 * Carries one bill entry as five strings: money, name, paytime, serial and type. Only paytime
 * lacks a setter, so it stays null unless the field is written directly, for example by
 * reflection.
 */
package com.zaltatia.payment.ui.info;

public class BillList {
    private String money;
    private String name;
    private String paytime;
    private String sn;
    private String type;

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

    public String getPaytime() {
        return paytime;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Four strings, of which only mobile and name can be set here, while account and split have
 * getters only. Values are stored as given, with no parsing or validation, and start null.
 */
package com.zaltatia.payment.ui.info;

public class User_child_accountInfo {
    private String account;
    private String mobile;
    private String name;
    private String split;

    public String getAccount() {
        return account;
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

    public String getSplit() {
        return split;
    }
}

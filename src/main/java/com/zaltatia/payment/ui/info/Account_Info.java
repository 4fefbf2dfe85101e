/*
 * Pairs BaseInfo's result with an Account_Data payload that callers can read and replace.
 */
package com.zaltatia.payment.ui.info;

public class Account_Info extends BaseInfo {
    private Account_Data data;

    public Account_Data getData() {
        return data;
    }

    public void setData(Account_Data data) {
        this.data = data;
    }
}

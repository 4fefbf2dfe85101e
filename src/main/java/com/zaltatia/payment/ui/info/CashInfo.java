/*
 * Adds a Cash_Data payload to BaseInfo, exposed by a getter and setter.
 */
package com.zaltatia.payment.ui.info;

public class CashInfo extends BaseInfo {
    private Cash_Data data;

    public Cash_Data getData() {
        return data;
    }

    public void setData(Cash_Data data) {
        this.data = data;
    }
}

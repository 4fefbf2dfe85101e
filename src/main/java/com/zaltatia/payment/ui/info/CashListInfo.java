/*
 * Adds a CashData payload to BaseInfo, exposed by a getter and setter.
 */
package com.zaltatia.payment.ui.info;

public class CashListInfo extends BaseInfo {
    private CashData data;

    public CashData getData() {
        return data;
    }

    public void setData(CashData data) {
        this.data = data;
    }
}

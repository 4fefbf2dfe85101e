/*
 * Adds a BillData payload to BaseInfo, exposed by a getter and setter.
 */
package com.zaltatia.payment.ui.info;

public class BillInfo extends BaseInfo {
    private BillData data;

    public BillData getData() {
        return data;
    }

    public void setData(BillData data) {
        this.data = data;
    }
}

/*
 * Adds a CommissionData payload to BaseInfo, readable and replaceable through accessors.
 */
package com.zaltatia.payment.ui.info;

public class CommissionInfo extends BaseInfo {
    private CommissionData data;

    public CommissionData getData() {
        return data;
    }

    public void setData(CommissionData data) {
        this.data = data;
    }
}

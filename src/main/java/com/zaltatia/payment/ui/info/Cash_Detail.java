/*
 * Adds a Cash_detailInfo payload to BaseInfo that callers read or replace through accessors.
 */
package com.zaltatia.payment.ui.info;

public class Cash_Detail extends BaseInfo {
    private Cash_detailInfo data;

    public Cash_detailInfo getData() {
        return data;
    }

    public void setData(Cash_detailInfo data) {
        this.data = data;
    }
}

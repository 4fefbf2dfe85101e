package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one PayData payload, null until set.
 */
public class PayInfo extends BaseInfo {
    private PayData data;

    public PayData getData() {
        return data;
    }

    public void setData(PayData data) {
        this.data = data;
    }
}

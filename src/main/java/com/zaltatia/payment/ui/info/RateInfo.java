package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one RateData payload, null until set.
 */
public class RateInfo extends BaseInfo {
    private RateData data;

    public RateData getData() {
        return data;
    }

    public void setData(RateData data) {
        this.data = data;
    }
}

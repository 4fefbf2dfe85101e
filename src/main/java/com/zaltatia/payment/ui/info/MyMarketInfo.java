package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one MyMarketData payload, null until setData runs.
 */
public class MyMarketInfo extends BaseInfo {
    private MyMarketData data;

    public MyMarketData getData() {
        return data;
    }

    public void setData(MyMarketData data) {
        this.data = data;
    }
}

package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one OrderFtfDataInfo payload, null until setData runs.
 */
public class OrderFtfInfo extends BaseInfo {
    private OrderFtfDataInfo data;

    public OrderFtfDataInfo getData() {
        return data;
    }

    public void setData(OrderFtfDataInfo data) {
        this.data = data;
    }
}

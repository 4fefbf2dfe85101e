package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one OrderListData payload, null until setData runs.
 */
public class OrderListInfo extends BaseInfo {
    private OrderListData data;

    public OrderListData getData() {
        return data;
    }

    public void setData(OrderListData data) {
        this.data = data;
    }
}

package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one OrderShopData payload, null until setData runs.
 */
public class OrderShopInfo extends BaseInfo {
    private OrderShopData data;

    public OrderShopData getData() {
        return data;
    }

    public void setData(OrderShopData data) {
        this.data = data;
    }
}

package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one OrderShopListData payload, null until setData is called.
 */
public class OrderShopListInfo extends BaseInfo {
    private OrderShopListData data;

    public OrderShopListData getData() {
        return data;
    }

    public void setData(OrderShopListData data) {
        this.data = data;
    }
}

package com.zaltatia.payment.ui.info;

/**
 * Pairs an OrderData payload with whatever the BaseInfo parent holds.
 */
public class UpgradeInfo extends BaseInfo {
    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }
}

package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one Order_PFData payload, null until setData runs.
 */
public class Order_PF extends BaseInfo {
    private Order_PFData data;

    public Order_PFData getData() {
        return data;
    }

    public void setData(Order_PFData data) {
        this.data = data;
    }
}

/*
 * Adds an OrderStatusInfo payload to BaseInfo, exposed through a getter and setter.
 */
package com.zaltatia.payment.ui.info;

public class AddNewOrderInfo extends BaseInfo {
    private OrderStatusInfo data;

    public OrderStatusInfo getData() {
        return data;
    }

    public void setData(OrderStatusInfo data) {
        this.data = data;
    }
}

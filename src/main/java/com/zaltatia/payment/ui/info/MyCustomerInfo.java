/*
 * Extends BaseInfo with one MyCustomerData payload, null until setData runs.
 */
package com.zaltatia.payment.ui.info;

public class MyCustomerInfo extends BaseInfo {
    private MyCustomerData data;

    public MyCustomerData getData() {
        return data;
    }

    public void setData(MyCustomerData data) {
        this.data = data;
    }
}

/*
 * Adds one SupplierCatetoryGoodData payload to the BaseInfo fields; it is null until setData is
 * called.
 */
package com.zaltatia.payment.ui.info;

public class SupplierCatetoryGoodInfo extends BaseInfo{
    private SupplierCatetoryGoodData data;
    public SupplierCatetoryGoodData getData() {
        return data;
    }
    public void setData(SupplierCatetoryGoodData data) {
        this.data = data;
    }
}

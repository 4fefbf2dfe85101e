/*
 * Adds an AddOrderFTFData payload to BaseInfo, readable and replaceable through accessors.
 */
package com.zaltatia.payment.ui.info;

public class AddOrderFTFInfo extends BaseInfo {
    private AddOrderFTFData data;

    public AddOrderFTFData getData() {
        return data;
    }

    public void setData(AddOrderFTFData data) {
        this.data = data;
    }
}

/*
 * Adds a LowerMerchantData payload to BaseInfo, readable and replaceable through its accessors.
 */
package com.zaltatia.payment.ui.info;

public class LowerMerchantInfo extends BaseInfo {
    private LowerMerchantData data;

    public LowerMerchantData getData() {
        return data;
    }

    public void setData(LowerMerchantData data) {
        this.data = data;
    }
}

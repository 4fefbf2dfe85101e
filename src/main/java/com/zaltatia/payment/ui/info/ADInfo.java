/*
 * Pairs the result inherited from BaseInfo with an AD_Data payload, using a plain getter and
 * setter.
 */
package com.zaltatia.payment.ui.info;

public class ADInfo extends BaseInfo {
    private AD_Data data;

    public AD_Data getData() {
        return data;
    }

    public void setData(AD_Data data) {
        this.data = data;
    }
}

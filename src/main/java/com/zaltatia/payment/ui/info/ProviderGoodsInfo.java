/*
 * Adds one ProviderGoodsData payload to whatever BaseInfo carries; the payload is null until
 * setData runs.
 */
package com.zaltatia.payment.ui.info;

import com.zaltatia.payment.ui.entity.ProviderGoodsData;

public class ProviderGoodsInfo extends BaseInfo {
    private ProviderGoodsData data;

    public ProviderGoodsData getData() {
        return data;
    }

    public void setData(ProviderGoodsData data) {
        this.data = data;
    }
}

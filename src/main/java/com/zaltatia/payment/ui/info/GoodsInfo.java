/*
 * Adds a GoodsData payload to BaseInfo, exposed by a getter and setter.
 */
package com.zaltatia.payment.ui.info;

public class GoodsInfo extends BaseInfo {
    private GoodsData data;

    public GoodsData getData() {
        return data;
    }

    public void setData(GoodsData data) {
        this.data = data;
    }
}

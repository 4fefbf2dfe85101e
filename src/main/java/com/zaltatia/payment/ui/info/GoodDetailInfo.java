/*
 * Adds a GoodDetailData payload to BaseInfo, readable and replaceable through accessors.
 */
package com.zaltatia.payment.ui.info;

public class GoodDetailInfo extends BaseInfo {
    private GoodDetailData data;

    public GoodDetailData getData() {
        return data;
    }

    public void setData(GoodDetailData data) {
        this.data = data;
    }
}

/*
 * Holds one SplitData as its data, next to whatever BaseInfo carries.
 */
package com.zaltatia.payment.ui.info;

public class SplitInfo extends BaseInfo {
    private SplitData data;

    public SplitData getData() {
        return data;
    }

    public void setData(SplitData data) {
        this.data = data;
    }
}

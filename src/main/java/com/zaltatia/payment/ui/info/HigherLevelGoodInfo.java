/*
 * Adds a HigherLevelGoodData payload to BaseInfo, readable and replaceable through its accessors.
 */
package com.zaltatia.payment.ui.info;

public class HigherLevelGoodInfo extends BaseInfo {
    private HigherLevelGoodData data;

    public HigherLevelGoodData getData() {
        return data;
    }

    public void setData(HigherLevelGoodData data) {
        this.data = data;
    }
}

/*
 * Carries one spotStatusData as its data, next to what it inherits from BaseInfo.
 */
package com.zaltatia.payment.ui.info;

public class spotStatusInfo extends BaseInfo {
    private spotStatusData data;

    public spotStatusData getData() {
        return data;
    }

    public void setData(spotStatusData data) {
        this.data = data;
    }
}

/*
 * Adds a LowUserData payload to BaseInfo, readable and replaceable through accessors.
 */
package com.zaltatia.payment.ui.info;

public class LowUserInfo extends BaseInfo {
    private LowUserData data;

    public LowUserData getData() {
        return data;
    }

    public void setData(LowUserData data) {
        this.data = data;
    }
}

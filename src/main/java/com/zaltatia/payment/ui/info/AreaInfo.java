/*
 * Adds an AreaData payload to BaseInfo, exposed by a getter and setter.
 */
package com.zaltatia.payment.ui.info;

public class AreaInfo extends BaseInfo {
    private AreaData data;

    public AreaData getData() {
        return data;
    }

    public void setData(AreaData data) {
        this.data = data;
    }
}

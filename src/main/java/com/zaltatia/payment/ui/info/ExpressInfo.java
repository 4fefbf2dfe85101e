/*
 * Adds an ExpressInfo_Data payload to BaseInfo, readable and replaceable through accessors.
 */
package com.zaltatia.payment.ui.info;

public class ExpressInfo extends BaseInfo {
    private ExpressInfo_Data data;

    public ExpressInfo_Data getData() {
        return data;
    }

    public void setData(ExpressInfo_Data data) {
        this.data = data;
    }
}

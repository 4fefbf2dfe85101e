/*
 * Adds a LogistiscData payload to BaseInfo, readable and replaceable through accessors.
 */
package com.zaltatia.payment.ui.info;

public class Logistics_express extends BaseInfo {
    private LogistiscData data;

    public LogistiscData getData() {
        return data;
    }

    public void setData(LogistiscData data) {
        this.data = data;
    }
}

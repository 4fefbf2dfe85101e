/*
 * Adds an sn string to everything Logistics_noInfo holds.
 */
package com.zaltatia.payment.ui.info;

public class sendInfo extends Logistics_noInfo {
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}

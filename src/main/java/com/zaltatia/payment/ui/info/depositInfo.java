/*
 * Two strings, deposit and sn; only sn can be set, while deposit has just a getter.
 */
package com.zaltatia.payment.ui.info;

public class depositInfo {
    private String deposit;
    private String sn;

    public String getDeposit() {
        return deposit;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}

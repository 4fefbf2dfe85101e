/*
 * Holds a skey and svalue pair; svalue lacks a setter, so it starts null.
 */
package com.zaltatia.payment.ui.info;

public class ContentData {
    private String skey;
    private String svalue;

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSvalue() {
        return svalue;
    }
}

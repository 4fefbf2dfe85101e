/*
 * Holds one context text with its time string; time has a getter but no setter.
 */
package com.zaltatia.payment.ui.info;

public class ExpressListInfo {
    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }
}

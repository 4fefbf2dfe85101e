/*
 * Pairs an order sn with a url string; both are plain fields with no validation that start as
 * null.
 */
package com.zaltatia.payment.ui.info;

public class OrderStatusInfo {
    private String order_sn;
    private String url;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

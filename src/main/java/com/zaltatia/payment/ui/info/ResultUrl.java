package com.zaltatia.payment.ui.info;

/**
 * Wraps one url string, null until setUrl runs.
 */
public class ResultUrl {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

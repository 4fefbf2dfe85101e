package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one Provider payload, null until set.
 */
public class ProviderInfo extends BaseInfo {
    private Provider data;

    public Provider getData() {
        return data;
    }

    public void setData(Provider data) {
        this.data = data;
    }
}

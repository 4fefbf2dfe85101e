package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one PushMessageData payload, null until set.
 */
public class PushMessageInfo extends BaseInfo {
    private PushMessageData data;

    public PushMessageData getData() {
        return data;
    }

    public void setData(PushMessageData data) {
        this.data = data;
    }
}

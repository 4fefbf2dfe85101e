package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one MessageData payload, null until setData runs.
 */
public class MyPushMessage extends BaseInfo {
    private MessageData data;

    public MessageData getData() {
        return data;
    }

    public void setData(MessageData data) {
        this.data = data;
    }
}

/*
 * Adds a ContentData payload to BaseInfo, readable and replaceable through accessors.
 */
package com.zaltatia.payment.ui.info;

public class ContentInfo extends BaseInfo {
    private ContentData data;

    public ContentData getData() {
        return data;
    }

    public void setData(ContentData data) {
        this.data = data;
    }
}

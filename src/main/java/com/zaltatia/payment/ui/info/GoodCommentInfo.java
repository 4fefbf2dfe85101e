/*
 * Adds a GoodCommentData payload to the fields inherited from BaseInfo.
 */
package com.zaltatia.payment.ui.info;

public class GoodCommentInfo extends BaseInfo {
    private GoodCommentData data;

    public GoodCommentData getData() {
        return data;
    }

    public void setData(GoodCommentData data) {
        this.data = data;
    }
}

/*
 * Carries an untyped data value, held as a plain Object, next to BaseInfo's members.
 */
package com.zaltatia.payment.ui.info;

public class UpdataAppInfo extends BaseInfo {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

/*
 * Adds a ResultUrl payload to BaseInfo, exposed by a getter and setter.
 */
package com.zaltatia.payment.ui.info;

public class FileInfo extends BaseInfo {
    private ResultUrl data;

    public ResultUrl getData() {
        return data;
    }

    public void setData(ResultUrl data) {
        this.data = data;
    }
}

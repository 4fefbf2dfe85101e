/*
 * Extends BaseInfo with a single MyBranchOfficeData payload, null until setData is called.
 */
package com.zaltatia.payment.ui.info;

public class MyBranchOfficeInfo extends BaseInfo {
    private MyBranchOfficeData data;

    public MyBranchOfficeData getData() {
        return data;
    }

    public void setData(MyBranchOfficeData data) {
        this.data = data;
    }
}

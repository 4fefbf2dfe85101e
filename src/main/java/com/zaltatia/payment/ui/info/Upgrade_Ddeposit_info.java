package com.zaltatia.payment.ui.info;

/**
 * Carries one depositInfo object as its data, read and replaced through getData and setData.
 */
public class Upgrade_Ddeposit_info extends BaseInfo {
    private depositInfo data;

    public depositInfo getData() {
        return data;
    }

    public void setData(depositInfo data) {
        this.data = data;
    }
}

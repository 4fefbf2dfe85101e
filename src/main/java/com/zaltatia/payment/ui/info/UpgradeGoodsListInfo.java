/*
 * Extends BaseInfo with one UpgradeGoodsListdata payload, null until setData runs.
 */
package com.zaltatia.payment.ui.info;

public class UpgradeGoodsListInfo extends BaseInfo {
    private UpgradeGoodsListdata data;

    public UpgradeGoodsListdata getData() {
        return data;
    }

    public void setData(UpgradeGoodsListdata data) {
        this.data = data;
    }
}

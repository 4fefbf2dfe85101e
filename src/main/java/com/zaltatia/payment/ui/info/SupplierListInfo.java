/*
 * Extends BaseInfo with a SupplierListData payload from the entity package, null until set.
 */
package com.zaltatia.payment.ui.info;

import com.zaltatia.payment.ui.entity.SupplierListData;

public class SupplierListInfo extends BaseInfo {
    private SupplierListData data;

    public SupplierListData getData() {
        return data;
    }

    public void setData(SupplierListData data) {
        this.data = data;
    }
}

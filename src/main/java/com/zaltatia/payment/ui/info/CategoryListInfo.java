/*
 * Adds a CateGoryListData payload to the fields it inherits from BaseInfo.
 */
package com.zaltatia.payment.ui.info;

public class CategoryListInfo extends BaseInfo {
    private CateGoryListData data;

    public CateGoryListData getData() {
        return data;
    }

    public void setData(CateGoryListData data) {
        this.data = data;
    }
}

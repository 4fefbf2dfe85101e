/*
 * Extends BaseInfo with one ShopDirectSupplyListData payload, which stays null until setData is
 * called.
 */
package com.zaltatia.payment.ui.info;

import com.zaltatia.payment.ui.entity.ShopDirectSupplyListData;

/**
 * 店铺直供商品列表
 */
public class ShopDirectSupplyListInfo extends BaseInfo {
    private ShopDirectSupplyListData data;

    public ShopDirectSupplyListData getData() {
        return data;
    }

    public void setData(ShopDirectSupplyListData data) {
        this.data = data;
    }

}

package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one ShopInfo payload, null until set.
 */
public class Shop extends BaseInfo {
    private ShopInfo data;

    public ShopInfo getData() {
        return data;
    }

    public void setData(ShopInfo data) {
        this.data = data;
    }
}

/*
 * Wraps the list of ProviderShop rows; getList returns null when nothing was set.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class ProviderShopData {
    private List<ProviderShop> list;

    public List<ProviderShop> getList() {
        return list;
    }

    public void setList(List<ProviderShop> list) {
        this.list = list;
    }
}

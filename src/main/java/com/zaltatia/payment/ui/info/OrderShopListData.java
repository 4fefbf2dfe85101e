/*
 * Wraps a list of Order_ShopbaseInfo in a public field that the accessors also read and write.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class OrderShopListData {
    public List<Order_ShopbaseInfo> list;

    public List<Order_ShopbaseInfo> getList() {
        return list;
    }

    public void setList(List<Order_ShopbaseInfo> list) {
        this.list = list;
    }
}

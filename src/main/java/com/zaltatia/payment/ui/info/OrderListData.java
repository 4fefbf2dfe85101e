/*
 * Wraps a list of Order_baseInfo; list is public, so direct writes bypass setList.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class OrderListData {
    public List<Order_baseInfo> list;

    public List<Order_baseInfo> getList() {
        return list;
    }

    public void setList(List<Order_baseInfo> list) {
        this.list = list;
    }
}

/*
 * Wraps a SupplierListItem list; nothing here assigns it, so it starts null.
 */
package com.zaltatia.payment.ui.entity;

import java.util.ArrayList;

public class SupplierListData {
    private ArrayList<SupplierListItem> list;

    public ArrayList<SupplierListItem> getList() {
        return list;
    }
}

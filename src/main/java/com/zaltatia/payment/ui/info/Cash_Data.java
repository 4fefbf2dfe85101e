/*
 * Holds a public list of Cash_typeInfo entries, also exposed through a getter and setter.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class Cash_Data {
    public List<Cash_typeInfo> list;

    public List<Cash_typeInfo> getList() {
        return list;
    }

    public void setList(List<Cash_typeInfo> list) {
        this.list = list;
    }
}

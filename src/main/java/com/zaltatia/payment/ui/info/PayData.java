/*
 * Wraps a public list of Pay_typeInfo; the field and the accessors share one reference.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class PayData {
    public List<Pay_typeInfo> list;

    public List<Pay_typeInfo> getList() {
        return list;
    }

    public void setList(List<Pay_typeInfo> list) {
        this.list = list;
    }
}

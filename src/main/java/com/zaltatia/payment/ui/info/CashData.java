/*
 * Holds a public list of Account_cashInfo entries, typed as List so any implementation can be set.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class CashData {

    public List<Account_cashInfo> list;

    public List<Account_cashInfo> getList() {
        return list;
    }

    public void setList(List<Account_cashInfo> list) {
        this.list = list;
    }
}

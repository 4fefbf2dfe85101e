/*
 * Holds a public list of BankDataInfo, readable directly or through the getter; null until set.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class BankData {
    public ArrayList<BankDataInfo> list;

    public ArrayList<BankDataInfo> getList() {
        return list;
    }

    public void setList(ArrayList<BankDataInfo> list) {
        this.list = list;
    }
}

/*
 * Holds a private list of BillList entries, returned as stored and null until set.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class BillData {
    private ArrayList<BillList> list;

    public ArrayList<BillList> getList() {
        return list;
    }

    public void setList(ArrayList<BillList> list) {
        this.list = list;
    }
}

/*
 * Holds a public list of BankName entries, also reachable through its getter and setter.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class BankNameData {
    public ArrayList<BankName> list;

    public ArrayList<BankName> getList() {
        return list;
    }

    public void setList(ArrayList<BankName> list) {
        this.list = list;
    }
}

/*
 * Wraps a single list of MyCustomer entries, which stays null until setList is called.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class MyCustomerData {
    private ArrayList<MyCustomer> list;

    public ArrayList<MyCustomer> getList() {
        return list;
    }

    public void setList(ArrayList<MyCustomer> list) {
        this.list = list;
    }
}

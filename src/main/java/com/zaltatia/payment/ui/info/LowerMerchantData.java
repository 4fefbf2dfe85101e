/*
 * Holds a private list of User_child_accountInfo entries, returned as stored, so changes through
 * it alter this holder.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class LowerMerchantData {
    private ArrayList<User_child_accountInfo> list;

    public ArrayList<User_child_accountInfo> getList() {
        return list;
    }

    public void setList(ArrayList<User_child_accountInfo> list) {
        this.list = list;
    }
}

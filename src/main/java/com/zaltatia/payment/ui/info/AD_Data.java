/*
 * Holds a list of AD_DataInfo entries; the getter returns the stored list itself, null until set.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class AD_Data {
    private ArrayList<AD_DataInfo> list;

    public ArrayList<AD_DataInfo> getList() {
        return list;
    }

    public void setList(ArrayList<AD_DataInfo> list) {
        this.list = list;
    }
}

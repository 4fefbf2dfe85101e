/*
 * Holds a private list of LogistcsList entries, returned as stored and null until set.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class LogistiscData {
    private ArrayList<LogistcsList> list;

    public ArrayList<LogistcsList> getList() {
        return list;
    }

    public void setList(ArrayList<LogistcsList> list) {
        this.list = list;
    }
}

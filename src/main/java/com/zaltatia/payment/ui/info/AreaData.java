/*
 * Holds cash_total and split strings plus an AccountArea list; all three are read-only here.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class AreaData {
    private String cash_total;
    private String split;
    private ArrayList<AccountArea> list;

    public String getCash_total() {
        return cash_total;
    }

    public String getSplit() {
        return split;
    }

    public ArrayList<AccountArea> getList() {
        return list;
    }
}

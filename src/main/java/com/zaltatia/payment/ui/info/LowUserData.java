/*
 * Holds cash_total, count and split strings with a UserChildAccount list; only count has a setter,
 * and getList returns the stored list uncopied.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class LowUserData {
    private String cash_total;
    private String count;
    private String split;
    private ArrayList<UserChildAccount> list;

    public String getCash_total() {
        return cash_total;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSplit() {
        return split;
    }

    public ArrayList<UserChildAccount> getList() {
        return list;
    }
}

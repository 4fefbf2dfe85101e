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

    public void setCash_total(String cash_total) {
        this.cash_total = cash_total;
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

    public void setSplit(String split) {
        this.split = split;
    }

    public ArrayList<UserChildAccount> getList() {
        return list;
    }

    public void setList(ArrayList<UserChildAccount> list) {
        this.list = list;
    }
}

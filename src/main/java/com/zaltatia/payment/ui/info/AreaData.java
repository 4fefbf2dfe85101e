package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class AreaData {
    private String cash_total;
    private String split;
    private ArrayList<AccountArea> list;

    public String getCash_total() {
        return cash_total;
    }

    public void setCash_total(String cash_total) {
        this.cash_total = cash_total;
    }

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public ArrayList<AccountArea> getList() {
        return list;
    }

    public void setList(ArrayList<AccountArea> list) {
        this.list = list;
    }
}

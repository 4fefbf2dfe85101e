/*
 * Holds a list of CommissionList entries together with two money totals and a count, each total
 * and the count kept as String with no parsing.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class CommissionData {
    private String money_total;
    private String count;
    /**
     * The list is returned as stored. count is a separate value and is never derived from the list
     * size, so the two can differ.
     */
    private ArrayList<CommissionList> list;
    private String order_money_total;

    public String getOrder_money_total() {
        return order_money_total;
    }

    public void setOrder_money_total(String order_money_total) {
        this.order_money_total = order_money_total;
    }

    public String getMoney_total() {
        return money_total;
    }

    public void setMoney_total(String money_total) {
        this.money_total = money_total;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<CommissionList> getList() {
        return list;
    }

    public void setList(ArrayList<CommissionList> list) {
        this.list = list;
    }
}

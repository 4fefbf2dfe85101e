/*
 * Holds a page of SplitList rows together with a count and two money totals, all kept as Strings.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class SplitData {
    private ArrayList<SplitList> list;
    private String count ;
    /**
     * Text, not a number: callers must parse it before arithmetic, and nothing checks it against
     * the sum of the rows' split_money.
     */
    private String money_total;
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

    public ArrayList<SplitList> getList() {
        return list;
    }

    public void setList(ArrayList<SplitList> list) {
        this.list = list;
    }
}

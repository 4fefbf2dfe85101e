/*
 * Pairs a list of MyMarket entries with an int market_status; the list has no setter and is null
 * by default.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class MyMarketData {
    private ArrayList<MyMarket> list;
    private int market_status;

    public ArrayList<MyMarket> getList() {
        return list;
    }

    public int getMarket_status() {
        return market_status;
    }

    public void setMarket_status(int market_status) {
        this.market_status = market_status;
    }
}

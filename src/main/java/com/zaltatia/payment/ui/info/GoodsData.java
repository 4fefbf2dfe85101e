/*
 * Holds a count string and a GoodListInfo list; the list has a getter only, and that getter
 * returns it uncopied.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class GoodsData {
    private String count;
    private ArrayList<GoodListInfo> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<GoodListInfo> getList() {
        return list;
    }
}

/*
 * Holds a list of GoodComment entries with a total count and three per-grade counts, every count
 * kept as String with plain accessors.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class GoodCommentData {
    /**
     * count is stored on its own; nothing here checks that it equals the three grade counts added
     * up or the list size.
     */
    private String count;
    private String good_count;//好评个数
    private String middle_count;//中评个数
    private String bad_count;//差评个数
    private ArrayList<GoodComment> list;

    public ArrayList<GoodComment> getList() {
        return list;
    }

    public void setList(ArrayList<GoodComment> list) {
        this.list = list;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public String getMiddle_count() {
        return middle_count;
    }

    public void setMiddle_count(String middle_count) {
        this.middle_count = middle_count;
    }

    public String getBad_count() {
        return bad_count;
    }

    public void setBad_count(String bad_count) {
        this.bad_count = bad_count;
    }
}

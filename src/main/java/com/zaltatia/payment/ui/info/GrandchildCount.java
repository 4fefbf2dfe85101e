/*
 * Pairs an lf_id with a count string; only count has a setter. ChildBranch keeps two lists of
 * these.
 */
package com.zaltatia.payment.ui.info;

public class GrandchildCount {
    private String lf_id;
    private String count;

    public String getLf_id() {
        return lf_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

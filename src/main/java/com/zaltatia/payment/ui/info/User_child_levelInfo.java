/*
 * Holds the same three values as UserChildLevel, but with count as a String and the field named
 * lfid to match its accessors.
 */
package com.zaltatia.payment.ui.info;

/**
 * 子级的等级
 */
public class User_child_levelInfo {
    private String lfid;
    private String lf_name;
    /**
     * Null when unset, so parse it with a null check before numeric use.
     */
    private String count; //该等级的数量

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getLf_name() {
        return lf_name;
    }

    public void setLf_name(String lf_name) {
        this.lf_name = lf_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

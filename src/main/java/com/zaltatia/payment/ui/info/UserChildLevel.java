/*
 * Holds one level's count as an int; the field is lf_id, but its accessors are getLfid and
 * setLfid.
 */
package com.zaltatia.payment.ui.info;

/**
 * 某个子级等级的数量
 */
public class UserChildLevel {
    private String lf_id;
    private String lf_name;
    /**
     * Defaults to 0, so an unset count cannot be told apart from a real zero.
     */
    private int count;

    public String getLfid() {
        return lf_id;
    }

    public void setLfid(String lfid) {
        this.lf_id = lfid;
    }

    public String getLf_name() {
        return lf_name;
    }

    public void setLf_name(String lf_name) {
        this.lf_name = lf_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

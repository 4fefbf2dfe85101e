/*
 * Holds lfid, lf_name and count, all as String, behind plain getters and setters; nothing is
 * checked or converted, so any may be null.
 */
package com.zaltatia.payment.ui.info;

public class GrandchildUsers {
    private String lfid;
    private String lf_name;
    private String count;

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

/*
 * Carries four request values for a branch-office query with no validation, so unset strings stay
 * null and p stays 0.
 */
package com.zaltatia.payment.ui.info;

public class MyBranchOfficeParam {
    private int p;
    private String status;
    /**
     * Kept as a String here, while UserChildLevel names its matching field lf_id.
     */
    private String lfid;
    private String keywords;

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}

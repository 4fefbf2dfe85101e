/*
 * Pairs an upid with a logo string; both are plain Strings with no checks and default to null.
 */
package com.zaltatia.payment.ui.info;

public class SupplierLogo {
    private String upid ;
    private String logo ;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }
}

/*
 * Holds the six text fields of one provider shop, all Strings with no checks, so a missing value
 * reads as null.
 */
package com.zaltatia.payment.ui.info;

public class ProviderShop {
    private String id;
    /**
     * SupplierLogo has a field of the same name; nothing here ties the two together.
     */
    private String upid;
    private String shop_name;
    private String vshop_logo;
    private String comp_add;
    /**
     * Stored as text, so leading zeros or separators survive unchanged.
     */
    private String comp_tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getVshop_logo() {
        return vshop_logo;
    }

    public void setVshop_logo(String vshop_logo) {
        this.vshop_logo = vshop_logo;
    }

    public String getComp_add() {
        return comp_add;
    }

    public void setComp_add(String comp_add) {
        this.comp_add = comp_add;
    }

    public String getComp_tel() {
        return comp_tel;
    }

    public void setComp_tel(String comp_tel) {
        this.comp_tel = comp_tel;
    }
}

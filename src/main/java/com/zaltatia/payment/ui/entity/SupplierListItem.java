/*
 * Carries a supplier's id, shop name and shop logo as strings; only id can be set through a
 * method.
 */
package com.zaltatia.payment.ui.entity;

public class SupplierListItem {
    private String id;
    private String shop_name;
    private String shop_logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }
}

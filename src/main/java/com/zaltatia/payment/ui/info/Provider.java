/*
 * Holds a provider's address, phone, favs, shop logo and shop name as strings; the class has
 * getters only, so none of the five can be set through its own methods.
 */
package com.zaltatia.payment.ui.info;

public class Provider {
    private String comp_add;
    private String comp_tel;
    private String favs;
    private String shop_logo;
    private String shop_name;

    public String getComp_add() {
        return comp_add;
    }

    public String getComp_tel() {
        return comp_tel;
    }

    public String getFavs() {
        return favs;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_name() {
        return shop_name;
    }
}

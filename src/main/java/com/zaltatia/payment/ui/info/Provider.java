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

    public void setComp_add(String comp_add) {
        this.comp_add = comp_add;
    }

    public String getComp_tel() {
        return comp_tel;
    }

    public void setComp_tel(String comp_tel) {
        this.comp_tel = comp_tel;
    }

    public String getFavs() {
        return favs;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}

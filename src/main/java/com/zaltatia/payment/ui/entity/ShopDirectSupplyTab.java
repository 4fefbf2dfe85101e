/*
 * Data holder for one tab: a name and an img string, each with a getter and setter.
 */
package com.zaltatia.payment.ui.entity;

public class ShopDirectSupplyTab {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

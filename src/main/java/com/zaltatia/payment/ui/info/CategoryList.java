/*
 * Holds an int gcid, a gcname and an img string; only img can be changed through a setter.
 */
package com.zaltatia.payment.ui.info;

public class CategoryList {
    private int gcid;
    private String gcname;
    private String img;

    public int getGcid() {
        return gcid;
    }

    public String getGcname() {
        return gcname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

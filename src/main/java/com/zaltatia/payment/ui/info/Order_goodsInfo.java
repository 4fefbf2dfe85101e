/*
 * Serializable line item of an order: thumbnail, name, quantity and price as strings plus a
 * GoodSize; num has a getter but no setter.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;

/**
 * Serializable, so writing an instance with a non-null size by Java serialization needs GoodSize
 * to be serializable too.
 */
public class Order_goodsInfo implements Serializable {
    private String thumb;
    private String name;
    private String num;
    private String price;
    private GoodSize size;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public GoodSize getSize() {
        return size;
    }

    public void setSize(GoodSize size) {
        this.size = size;
    }
}

/*
 * Holds one size option with id, name, price, stock and status strings, all with getters and
 * setters. Implementing Serializable lets it travel inside a serialized GoodListInfo, whose size
 * list holds these entries.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;

public class GoodSize implements Serializable {
    private String id;
    private String name;
    /**
     * price and stock are strings; a value like "12.50" must be parsed before use in sums.
     */
    private String price;
    private String stock;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

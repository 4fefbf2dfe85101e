/*
 * Holds one good entry as twenty-five fields: ids, texts, prices, counts, statuses, image strings
 * and a list of GoodSize entries. It implements Serializable, and since ArrayList and GoodSize are
 * serializable and the other fields are strings or an int, a whole instance with its sizes can
 * pass through Java serialization. All fields but market_status and size are strings, so numeric
 * use needs parsing. Getters return the stored references, so the size list is shared with
 * callers.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodListInfo implements Serializable {
    /**
     * commission, gcid, pf_num, pf_num_optional, sale_price, sale_rate, stick_img, wap and wap_new
     * have getters but no setters, so they stay null unless the fields are written directly, for
     * example by reflection or deserialization.
     */
    private String commission;
    private String desc;
    private String gcid;
    private String id;
    private String img;
    private String market_price;
    /**
     * market_status is the one int field: unset, it reads 0, whereas the strings n_status and
     * status read null.
     */
    private int market_status;
    private String n_status;
    private String name;
    private String p;
    private String pf_num;
    private String pf_num_optional;
    private String price;
    private String sale_count;
    private String sale_price;
    private String sale_rate;
    /**
     * setSize keeps the caller's list reference rather than a copy, so later edits to that list
     * show through getSize.
     */
    private ArrayList<GoodSize> size;
    private String status;
    private String stick_img;
    /**
     * stock is a string, so checking "3" against a quantity of 2 needs parsing first; plain string
     * comparison would put "10" before "9".
     */
    private String stock;
    private String thumb;
    private String type;
    private String upid;
    private String wap;
    private String wap_new;

    public String getCommission() {
        return commission;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGcid() {
        return gcid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public int getMarket_status() {
        return market_status;
    }

    public void setMarket_status(int market_status) {
        this.market_status = market_status;
    }

    public String getN_status() {
        return n_status;
    }

    public void setN_status(String n_status) {
        this.n_status = n_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPf_num() {
        return pf_num;
    }

    public String getPf_num_optional() {
        return pf_num_optional;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getSale_rate() {
        return sale_rate;
    }

    public ArrayList<GoodSize> getSize() {
        return size;
    }

    public void setSize(ArrayList<GoodSize> size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStick_img() {
        return stick_img;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public String getWap() {
        return wap;
    }

    public String getWap_new() {
        return wap_new;
    }
}

/*
 * A flat holder of one item's fields plus a code and msg pair, each with a getter and setter that
 * pass values through unchanged. Most values are strings, including price, brokerage, stock and
 * count, so arithmetic on them needs parsing first.
 */
package com.zaltatia.payment.ui.info;

public class goodInfo {
    private String id;
    private String upid;
    private String name;
    private String desc;
    private String img;
    private String thumb;
    /**
     * price and brokerage are stored as text with no format check, so an empty or non-numeric
     * value passes through setPrice unchanged.
     */
    private String price;
    private String brokerage;
    private String stock;
    private String sale_count;
    /**
     * is_add is a string while add_count is an int; setting one does not change the other.
     */
    private String is_add;
    /**
     * add_count, status and code are ints, so an unset one reads 0 rather than null, and 0 can't
     * be told apart from a set 0.
     */
    private int add_count;
    private int status;
    private String addtime;
    private String count;
    /**
     * code and msg sit on the same object as the item fields; nothing here ties them together or
     * checks them.
     */
    private int code;
    private String msg;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getIs_add() {
        return is_add;
    }

    public void setIs_add(String is_add) {
        this.is_add = is_add;
    }

    public int getAdd_count() {
        return add_count;
    }

    public void setAdd_count(int add_count) {
        this.add_count = add_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

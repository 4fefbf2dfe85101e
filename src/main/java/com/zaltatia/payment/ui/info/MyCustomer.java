/*
 * Describes one customer by mobile, id, nickname, order total and order count, all as strings.
 */
package com.zaltatia.payment.ui.info;

public class MyCustomer {
    /**
     * Only id has a setter; the other four fields have getters alone, so they stay null unless
     * written another way.
     */
    private String c_mobile;
    private String id;
    private String nickname;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic.
     */
    private String order_money_total;
    private String order_num;

    public String getC_mobile() {
        return c_mobile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrder_money_total() {
        return order_money_total;
    }

    public String getOrder_num() {
        return order_num;
    }
}

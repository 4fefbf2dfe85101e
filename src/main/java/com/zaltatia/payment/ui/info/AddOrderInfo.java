/*
 * Pairs a ResultInfo with an OrderData; the fields are public, so the getters and setters are one
 * of two ways to reach them.
 */
package com.zaltatia.payment.ui.info;

public class AddOrderInfo {
    public ResultInfo result;
    public OrderData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }
}

/*
 * Holds two int fields, from_usid and p. Unlike the String-based holders nearby, both default to 0
 * when never set.
 */
package com.zaltatia.payment.ui.info;

/**
 * 作为请求比自己高阶用户的产品列表接口的参数对象
 */
public class HigherLevelGoodParam {

    private int from_usid;

    private int p;

    public int getFrom_usid() {
        return from_usid;
    }

    public void setFrom_usid(int from_usid) {
        this.from_usid = from_usid;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }
}

/*
 * Carries one cash record as twelve string fields, covering times, names, ids, fees, money, p, a
 * serial and a status. It implements Serializable, and every field is a String, so whole instances
 * can go through Java serialization. Five fields, ct_name, dispostime, fee_rate, fee_static and
 * pt_name, have getters but no setters, so they are filled only by writing the fields directly, as
 * deserialization does.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;

public class Account_cashInfo implements Serializable {
    private String addtime;
    private String ct_name;
    private String ctid;
    private String dispostime;
    /**
     * Fee rate and fixed fee are strings, so any arithmetic on them needs parsing first.
     */
    private String fee_rate;
    private String fee_static;
    private String money;
    private String p;
    private String pt_name;
    private String ptid;
    private String sn;
    /**
     * Status is a string too, so comparisons against it must use equals rather than ==.
     */
    private String status;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCt_name() {
        return ct_name;
    }

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getDispostime() {
        return dispostime;
    }

    public String getFee_rate() {
        return fee_rate;
    }

    public String getFee_static() {
        return fee_static;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPt_name() {
        return pt_name;
    }

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

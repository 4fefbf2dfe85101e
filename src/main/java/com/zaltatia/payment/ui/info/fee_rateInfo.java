/*
 * Holds the rates, bounds and caps for one payment-type and card-type pair, all as Strings with no
 * checks.
 */
package com.zaltatia.payment.ui.info;

/*
 * 费率查询的各种费率
 */
public class fee_rateInfo {
    /**
     * ptid and ctid each sit beside their display name; nothing checks that an id and its name
     * match.
     */
    private String ptid;            // 支付类型ID

    private String pt_name;         // 支付类型名称

    private String ctid;            // 卡类型ID
    private String ct_name;         //  卡类型名称

    /**
     * A rate stored as text: its scale and format are whatever was set, and it must be parsed
     * before use.
     */
    private String fee_rate;        //面对面费率

    private String fee_static_rate; // 固定费率

    /**
     * Nothing here keeps fee_static_min at or below fee_static_max, or min at or below max.
     */
    private String fee_static_min;  // 固定费最低值

    private String fee_static_max;  // 固定费最高值

    /**
     * Named only max and min, unlike the fee_static_ bounds; no code here applies either bound to
     * an amount.
     */
    private String max;             // 面对面封顶额

    private String min;             // 面对面最低额



    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getCt_name() {
        return ct_name;
    }

    public void setCt_name(String ct_name) {
        this.ct_name = ct_name;
    }

    public String getFee_rate() {
        return fee_rate;
    }

    public void setFee_rate(String fee_rate) {
        this.fee_rate = fee_rate;
    }

    public String getFee_static_rate() {
        return fee_static_rate;
    }

    public void setFee_static_rate(String fee_static_rate) {
        this.fee_static_rate = fee_static_rate;
    }

    public String getFee_static_min() {
        return fee_static_min;
    }

    public void setFee_static_min(String fee_static_min) {
        this.fee_static_min = fee_static_min;
    }

    public String getFee_static_max() {
        return fee_static_max;
    }

    public void setFee_static_max(String fee_static_max) {
        this.fee_static_max = fee_static_max;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}

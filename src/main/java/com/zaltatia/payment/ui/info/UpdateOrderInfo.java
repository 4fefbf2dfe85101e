/*
 * Holds sn together with five mai_-prefixed text values; there is no constructor logic or
 * validation, so any field left unset is null.
 */
package com.zaltatia.payment.ui.info;

public class UpdateOrderInfo {
    private String sn;
    private String mai_name;
    private String mai_mobile;
    /**
     * A free String; this class accepts any value, including empty or null.
     */
    private String  mai_fetch_type;
    /**
     * Its prefix differs from the other mai_ fields, and the accessors follow it as
     * getMaia_safe_trade and setMaia_safe_trade.
     */
    private String maia_safe_trade;
    private String  mai_address;

    public String getMai_address() {
        return mai_address;
    }

    public void setMai_address(String mai_address) {
        this.mai_address = mai_address;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMai_name() {
        return mai_name;
    }

    public void setMai_name(String mai_name) {
        this.mai_name = mai_name;
    }

    public String getMai_mobile() {
        return mai_mobile;
    }

    public void setMai_mobile(String mai_mobile) {
        this.mai_mobile = mai_mobile;
    }

    public String getMai_fetch_type() {
        return mai_fetch_type;
    }

    public void setMai_fetch_type(String mai_fetch_type) {
        this.mai_fetch_type = mai_fetch_type;
    }

    public String getMaia_safe_trade() {
        return maia_safe_trade;
    }

    public void setMaia_safe_trade(String maia_safe_trade) {
        this.maia_safe_trade = maia_safe_trade;
    }
}

/*
 * Holds registration input as seven strings: mobile, password, code, invite_mobile, lfid, type and
 * p. The six-argument constructor fills all but p, which only setP fills. invite_mobile has a
 * getter but no setter, so the six-argument constructor is the only shown way to give it a value.
 */
package com.zaltatia.payment.ui.info;

public class RegisterInfo {
    private String mobile;
    private String password;
    private String code;
    private String invite_mobile;
    private String lfid;
    private String type;
    private String p;

    /**
     * Leaves all seven fields null; invite_mobile then stays null because it has no setter.
     */
    public RegisterInfo() {
    }

    /**
     * Example: new RegisterInfo("m","pw","c","im","l","t") gives getInvite_mobile() "im" and
     * getP() null until setP runs.
     */
    public RegisterInfo(String mobile, String password, String code, String invite_mobile, String lfid, String type) {
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        this.invite_mobile = invite_mobile;
        this.lfid = lfid;
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInvite_mobile() {
        return invite_mobile;
    }

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}

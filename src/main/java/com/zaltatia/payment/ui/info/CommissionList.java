/*
 * Carries one commission entry: addtime, commission_money, logo, name, serial and type, all
 * strings.
 */
package com.zaltatia.payment.ui.info;

public class CommissionList {
    private String addtime;
    /**
     * commission_money is the only field without a setter, so it stays null unless written
     * directly; as a string it must be parsed before any sum.
     */
    private String commission_money;
    private String logo;
    private String name;
    private String sn;
    private String type;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCommission_money() {
        return commission_money;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Serializable shop profile: name, contact, images, address parts, order close time, market status
 * and three float commission rates. The four-argument constructor copies logo into logoURL and
 * background into backgroundURL, and neither URL field has a setter, so it keeps that value.
 * weixin, us_name, wap, commission_rate_zj and commission_rate_cj also have getters only. The
 * no-argument constructor leaves every string null, market_status 0 and each rate 0.0f.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    private String name;
    private String weixin;
    private String logo;
    private String background;
    /**
     * Set only by the four-argument constructor; setLogo changes logo alone, so new
     * ShopInfo("s","w","x.png","y.png") then setLogo("z.png") still returns "x.png" from
     * getLogoURL.
     */
    private String logoURL;
    /**
     * Likewise set only by the constructor; setBackground does not update it.
     */
    private String backgroundURL;
    private String mobile;
    private String us_name;
    private String wap;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * A string with no format check; it is stored and returned unchanged.
     */
    private String order_close_time;
    /**
     * An int that defaults to 0 when never set.
     */
    private int market_status;
    /**
     * Has a setter, while commission_rate_zj and commission_rate_cj do not; nothing here derives
     * any rate from the others.
     */
    private float commission_rate_total;
    private float commission_rate_zj;
    private float commission_rate_cj;

    public ShopInfo() {
    }

    public ShopInfo(String name, String weixin, String logo, String background) {
        this.name = name;
        this.weixin = weixin;
        this.logo = logo;
        this.logoURL = logo;
        this.background = background;
        this.backgroundURL = background;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public String getBackgroundURL() {
        return backgroundURL;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUs_name() {
        return us_name;
    }

    public String getWap() {
        return wap;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrder_close_time() {
        return order_close_time;
    }

    public void setOrder_close_time(String order_close_time) {
        this.order_close_time = order_close_time;
    }

    public int getMarket_status() {
        return market_status;
    }

    public void setMarket_status(int market_status) {
        this.market_status = market_status;
    }

    public float getCommission_rate_total() {
        return commission_rate_total;
    }

    public void setCommission_rate_total(float commission_rate_total) {
        this.commission_rate_total = commission_rate_total;
    }

    public float getCommission_rate_zj() {
        return commission_rate_zj;
    }

    public float getCommission_rate_cj() {
        return commission_rate_cj;
    }
}

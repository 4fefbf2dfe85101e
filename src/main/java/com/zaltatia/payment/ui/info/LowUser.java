/*
 * Every field, including the page, is a String with a plain getter and setter. A caller sets only
 * the values it needs, and the rest stay null; nothing is checked, trimmed or converted.
 */
package com.zaltatia.payment.ui.info;

/**
 * 作为请求用户列表及产品列表接口的请求参数
 */
public class LowUser {

    private String p_usid;
    private String lfid;//等级id
    private String owntype;//注册类型
    private String lf_type;//等级类型
    private String area_id;
    /**
     * The page is text, not an int, so a caller moving to the next page must parse it, add one and
     * set the new text back.
     */
    private String page;
    private String type;
    /**
     * The keyword is kept exactly as set, with no length or content check.
     */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getOwntype() {
        return owntype;
    }

    public void setOwntype(String owntype) {
        this.owntype = owntype;
    }

    public String getP_usid() {
        return p_usid;
    }

    public void setP_usid(String p_usid) {
        this.p_usid = p_usid;
    }

    public String getLf_type() {
        return lf_type;
    }

    public void setLf_type(String lf_type) {
        this.lf_type = lf_type;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}

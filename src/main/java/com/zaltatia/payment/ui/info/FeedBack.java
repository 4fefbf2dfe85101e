/*
 * Holds five strings, content, mobile, type, title and name, each with a getter and setter.
 */
package com.zaltatia.payment.ui.info;

public class FeedBack {
    private String content;
    private String mobile;
    /**
     * type is free text here; nothing restricts it to a fixed set of values, so callers must agree
     * on them.
     */
    private String type;
    private String title;
    private String name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

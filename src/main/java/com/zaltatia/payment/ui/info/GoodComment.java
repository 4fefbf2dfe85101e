/*
 * Holds one comment entry as four strings, addtime, content, logo and name, each readable and
 * writable.
 */
package com.zaltatia.payment.ui.info;

public class GoodComment {
    private String addtime;
    /**
     * content is stored as given, with no length or emptiness check, so empty or null text passes
     * through unchanged.
     */
    private String content;
    private String logo;
    private String name;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}

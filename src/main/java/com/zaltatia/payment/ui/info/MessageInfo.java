/*
 * Holds a message's content, title and type as strings, each null until set; it is MessageData's
 * two fields plus a type string.
 */
package com.zaltatia.payment.ui.info;

public class MessageInfo {
    private String content;
    private String title;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

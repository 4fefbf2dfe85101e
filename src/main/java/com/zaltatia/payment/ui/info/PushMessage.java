/*
 * Serializable notification record with a string id, int no_id and type, a title, content,
 * addtime, and read and select flags. Each field has a getter and setter; both flags start false
 * and the setters change only this object, so any list holding it sees the new value.
 */
package com.zaltatia.payment.ui.info;

import java.io.Serializable;

public class PushMessage implements Serializable {
    private String id;
    /**
     * An int beside the String id; the two are independent and nothing here keeps them in step.
     */
    private int no_id;
    /**
     * An int here, while MessageInfo keeps type as a String.
     */
    private int type;
    private String title;
    private String content;
    private String addtime;
    private boolean read;
    /**
     * Separate from read; setting one flag leaves the other unchanged.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNo_id() {
        return no_id;
    }

    public void setNo_id(int no_id) {
        this.no_id = no_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Holds a category record with id, name, pid, desc, status and addtime strings, plus an int code
 * and a msg string. Every one of the eight fields has both a getter and a setter.
 */
package com.zaltatia.payment.ui.info;

public class Category {
    private String id;
    private String name;
    private String pid;
    private String desc;
    private String status;
    private String addtime;
    /**
     * code is a primitive int, so an unset value reads 0 rather than null and cannot be told apart
     * from a real 0.
     */
    private int code;
    private String msg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

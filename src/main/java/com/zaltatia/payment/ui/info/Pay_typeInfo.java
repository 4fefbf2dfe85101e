/*
 * Describes one payment type with api, id and name strings; api has a getter but no setter.
 */
package com.zaltatia.payment.ui.info;

public class Pay_typeInfo {
    private String api;
    private String id;
    private String name;

    public String getApi() {
        return api;
    }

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
}

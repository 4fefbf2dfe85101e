/*
 * Holds one name string; BankName subclasses it without changes.
 */
package com.zaltatia.payment.ui.info;

public class BankDataInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

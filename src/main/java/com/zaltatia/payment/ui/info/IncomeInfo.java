/*
 * Holds a single type string with a getter and setter.
 */
package com.zaltatia.payment.ui.info;

public class IncomeInfo {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Holds a single status string, stored as given by setStatus and null until set.
 */
package com.zaltatia.payment.ui.info;

public class spotStatusData {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

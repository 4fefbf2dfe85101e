/*
 * A single version_code string; setVersion_code stores it as given, with no check, and it starts
 * null.
 */
package com.zaltatia.payment.ui.info;

public class UpdataAppParams {
    private String version_code;

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}

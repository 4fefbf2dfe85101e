/*
 * Adds a Level_freeDate payload to BaseInfo, readable and replaceable through accessors.
 */
package com.zaltatia.payment.ui.info;

public class Level_free extends BaseInfo {
    private Level_freeDate data;

    public Level_freeDate getData() {
        return data;
    }

    public void setData(Level_freeDate data) {
        this.data = data;
    }
}

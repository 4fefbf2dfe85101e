/*
 * Holds id, name, deposit and fee_upgrade strings plus an int is_update; only id and name have
 * setters.
 */
package com.zaltatia.payment.ui.info;

public class Level_feeInfo {
    private String id;
    private String name;
    private String deposit;
    private String fee_upgrade;
    /**
     * With no setter, is_update reads 0 unless written directly.
     */
    private int is_update;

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

    public String getDeposit() {
        return deposit;
    }

    public String getFee_upgrade() {
        return fee_upgrade;
    }

    public int getIs_update() {
        return is_update;
    }
}

/*
 * Describes one area with its id, name, two totals and a list of GrandchildUsers, all as plain
 * fields behind unchecked getters and setters. Nothing is derived or validated here.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class AccountArea {
    private String area_id;
    private String area_name;
    /**
     * Both totals are held as String, so any sum or comparison needs the caller to parse them and
     * handle null or non-numeric text.
     */
    private String total_cash;
    private String total_split;
    private ArrayList<GrandchildUsers> grandchild_users;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public String getTotal_split() {
        return total_split;
    }

    public void setTotal_split(String total_split) {
        this.total_split = total_split;
    }

    public ArrayList<GrandchildUsers> getGrandchild_users() {
        return grandchild_users;
    }

    public void setGrandchild_users(ArrayList<GrandchildUsers> grandchild_users) {
        this.grandchild_users = grandchild_users;
    }
}

/*
 * Describes one child entry by mobile, name, lf_name and logo, with two GrandchildCount lists,
 * z_child and j_child. Only logo has a setter, and both list getters return the stored list
 * itself, so changes made through them alter this object.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class ChildBranch {
    private String child_mobile;
    private String child_name;
    private String lf_name;
    private String logo;
    private ArrayList<GrandchildCount> z_child;
    private ArrayList<GrandchildCount> j_child;

    public String getChild_mobile() {
        return child_mobile;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getLf_name() {
        return lf_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ArrayList<GrandchildCount> getZ_child() {
        return z_child;
    }

    public ArrayList<GrandchildCount> getJ_child() {
        return j_child;
    }
}

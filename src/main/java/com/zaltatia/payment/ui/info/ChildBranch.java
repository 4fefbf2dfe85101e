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

    public void setChild_mobile(String child_mobile) {
        this.child_mobile = child_mobile;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getLf_name() {
        return lf_name;
    }

    public void setLf_name(String lf_name) {
        this.lf_name = lf_name;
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

    public void setZ_child(ArrayList<GrandchildCount> z_child) {
        this.z_child = z_child;
    }

    public ArrayList<GrandchildCount> getJ_child() {
        return j_child;
    }

    public void setJ_child(ArrayList<GrandchildCount> j_child) {
        this.j_child = j_child;
    }
}

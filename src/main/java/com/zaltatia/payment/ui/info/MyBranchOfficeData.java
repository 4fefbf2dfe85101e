/*
 * Holds one page of branch-office figures: a list of ChildBranch rows, three int totals, a
 * per-level breakdown in UserChildLevel entries, and total and count ints. Each setter stores the
 * reference it is given, so later changes to a passed list show through the getter.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class MyBranchOfficeData {
    private ArrayList<ChildBranch> list;
    private int child_z_total; //子级总人数
    private int child_j_total;
    private int child_z_j_total;
    /**
     * Per-level counts; nothing here checks that their count values add up to any of the int
     * totals.
     */
    private ArrayList<UserChildLevel> lf_total;
    /**
     * Unset int fields read as 0, while unset lists read as null, so callers must null-check the
     * lists but not the totals.
     */
    private int total;
    private int count;

    public ArrayList<ChildBranch> getList() {
        return list;
    }

    public void setList(ArrayList<ChildBranch> list) {
        this.list = list;
    }

    public int getChild_z_total() {
        return child_z_total;
    }

    public void setChild_z_total(int child_z_total) {
        this.child_z_total = child_z_total;
    }

    public int getChild_j_total() {
        return child_j_total;
    }

    public void setChild_j_total(int child_j_total) {
        this.child_j_total = child_j_total;
    }

    public int getChild_z_j_total() {
        return child_z_j_total;
    }

    public void setChild_z_j_total(int child_z_j_total) {
        this.child_z_j_total = child_z_j_total;
    }

    public ArrayList<UserChildLevel> getLf_total() {
        return lf_total;
    }

    public void setLf_total(ArrayList<UserChildLevel> lf_total) {
        this.lf_total = lf_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

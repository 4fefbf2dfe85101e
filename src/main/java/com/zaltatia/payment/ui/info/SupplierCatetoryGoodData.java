/*
 * Groups a GoodsCatetory list with two SupplierLogo lists and two counts; nothing links the counts
 * to the list sizes.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class SupplierCatetoryGoodData {
    private ArrayList<GoodsCatetory> list ;
    private ArrayList<SupplierLogo> logo_list;
    /**
     * Same element type as logo_list; the two lists are stored independently and may differ in
     * length or order.
     */
    private ArrayList<SupplierLogo> logo_h_list;
    private String count;
    /**
     * Stored as a String like count, so numeric use needs parsing and a null check first.
     */
    private String add_count;

    public ArrayList<SupplierLogo> getLogo_h_list() {
        return logo_h_list;
    }

    public void setLogo_h_list(ArrayList<SupplierLogo> logo_h_list) {
        this.logo_h_list = logo_h_list;
    }

    public ArrayList<GoodsCatetory> getList() {
        return list;
    }

    public void setList(ArrayList<GoodsCatetory> list) {
        this.list = list;
    }

    public ArrayList<SupplierLogo> getLogo_list() {
        return logo_list;
    }

    public void setLogo_list(ArrayList<SupplierLogo> logo_list) {
        this.logo_list = logo_list;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAdd_count() {
        return add_count;
    }

    public void setAdd_count(String add_count) {
        this.add_count = add_count;
    }
}

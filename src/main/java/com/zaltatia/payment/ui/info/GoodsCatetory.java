/*
 * Groups a category name and id with the GoodListInfo entries under it. The id is a String, and
 * the list is returned as stored and stays null until set.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class GoodsCatetory {

    private String gcname;//品类名称
    private String gcid;//品类id
    private ArrayList<GoodListInfo> glist;//品类下的产品信息

    public String getGcname() {
        return gcname;
    }

    public void setGcname(String gcname) {
        this.gcname = gcname;
    }

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public ArrayList<GoodListInfo> getGlist() {
        return glist;
    }

    public void setGlist(ArrayList<GoodListInfo> glist) {
        this.glist = glist;
    }
}

/*
 * Holds a list of ExpressListInfo entries and the ischeck flag, whose meaning is noted on its
 * field.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class ExpressInfo_Data {
    private ArrayList<ExpressListInfo> list;
    /**
     * The flag is a String, so callers compare it as text, such as "1", not as a number.
     */
    private String ischeck;//0：表示运单号未查询到物流信息； 1：表示运单号查询到物流信息

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public ArrayList<ExpressListInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ExpressListInfo> list) {
        this.list = list;
    }
}

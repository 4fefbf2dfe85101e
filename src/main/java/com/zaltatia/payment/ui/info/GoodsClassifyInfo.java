/*
 * Extends BaseInfo with a data field that is directly a list of GoodsClassify, not a wrapper
 * object.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class GoodsClassifyInfo extends BaseInfo {

    private ArrayList<GoodsClassify> data;

    public ArrayList<GoodsClassify> getData() {
        return data;
    }

    public void setData(ArrayList<GoodsClassify> data) {
        this.data = data;
    }
}

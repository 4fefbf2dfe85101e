/*
 * Wraps a CategoryList list exposed only by a getter, with no setter.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class CateGoryListData {
    private ArrayList<CategoryList> list;

    public ArrayList<CategoryList> getList() {
        return list;
    }
}

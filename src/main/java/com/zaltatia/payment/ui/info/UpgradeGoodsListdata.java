/*
 * Exposes a GoodListInfo list through a getter only; no setter here assigns it.
 */
package com.zaltatia.payment.ui.info;

import java.util.ArrayList;

public class UpgradeGoodsListdata {
    private ArrayList<GoodListInfo> list;

    public ArrayList<GoodListInfo> getList() {
        return list;
    }
}

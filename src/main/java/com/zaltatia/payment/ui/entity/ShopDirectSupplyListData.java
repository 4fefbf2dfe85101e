/*
 * Wraps a list of ShopDirectSupply entries; getList returns null until the field is filled.
 */
package com.zaltatia.payment.ui.entity;

import java.util.ArrayList;

public class ShopDirectSupplyListData {
    private ArrayList<ShopDirectSupply> list;

    public ArrayList<ShopDirectSupply> getList() {
        return list;
    }
}

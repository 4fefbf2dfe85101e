/*
 * Wraps a list of fee_rateInfo entries; the list is null until set.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class RateData {
    private List<fee_rateInfo> list;

    public List<fee_rateInfo> getList() {
        return list;
    }

    public void setList(List<fee_rateInfo> list) {
        this.list = list;
    }
}

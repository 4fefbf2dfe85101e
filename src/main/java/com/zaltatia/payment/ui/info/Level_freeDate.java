/*
 * Holds a private list of Level_feeInfo entries with a plain getter and setter, null until set.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

public class Level_freeDate {

    // 会员等级信息
    private List<Level_feeInfo> list;

    public List<Level_feeInfo> getList() {
        return list;
    }

    public void setList(List<Level_feeInfo> list) {
        this.list = list;
    }
}

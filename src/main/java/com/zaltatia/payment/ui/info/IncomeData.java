/*
 * Package-private holder of a public IncomeInfo list, so only classes in this package can use the
 * type.
 */
package com.zaltatia.payment.ui.info;

import java.util.List;

// 获取收益列表信息data：
class IncomeData {
    public List<IncomeInfo> list;

    public List<IncomeInfo> getList() {
        return list;
    }

    public void setList(List<IncomeInfo> list) {
        this.list = list;
    }
}

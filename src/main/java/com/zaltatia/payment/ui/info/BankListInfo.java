/*
 * Pairs a ResultInfo with a BankNameData, whose list holds BankName entries; the fields are public
 * as well as having accessors.
 */
package com.zaltatia.payment.ui.info;

public class BankListInfo {
    public ResultInfo result;
    public BankNameData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public BankNameData getData() {
        return data;
    }

    public void setData(BankNameData data) {
        this.data = data;
    }
}

/*
 * Pairs a ResultInfo with a BankData in public fields that the getters and setters also expose.
 */
package com.zaltatia.payment.ui.info;

public class BankInfo {
    public ResultInfo result;
    public BankData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public BankData getData() {
        return data;
    }

    public void setData(BankData data) {
        this.data = data;
    }
}

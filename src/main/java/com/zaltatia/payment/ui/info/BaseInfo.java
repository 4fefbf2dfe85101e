/*
 * Holds the ResultInfo result that the Info subclasses in this package inherit alongside their own
 * data field.
 */
package com.zaltatia.payment.ui.info;

public class BaseInfo {
    private ResultInfo result;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }
}

/*
 * Pairs a ResultInfo with a ProviderShopData payload, declaring its own result field instead of
 * extending BaseInfo.
 */
package com.zaltatia.payment.ui.info;

public class ProviderShopInfo {
    /**
     * Public, unlike data, so it can be written without the setter.
     */
    public ResultInfo result;
    private ProviderShopData data;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public ProviderShopData getData() {
        return data;
    }

    public void setData(ProviderShopData data) {
        this.data = data;
    }
}

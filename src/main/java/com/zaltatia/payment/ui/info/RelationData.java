package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one RelateChildData payload, the same shape as RelationInfo.
 */
public class RelationData extends BaseInfo {
    private RelateChildData data;

    public RelateChildData getData() {
        return data;
    }

    public void setData(RelateChildData data) {
        this.data = data;
    }
}

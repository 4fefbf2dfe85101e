package com.zaltatia.payment.ui.info;

/**
 * Extends BaseInfo with one User_profile payload, null until set.
 */
public class PhotoInfo extends BaseInfo {
    private User_profile data;

    public User_profile getData() {
        return data;
    }

    public void setData(User_profile data) {
        this.data = data;
    }
}

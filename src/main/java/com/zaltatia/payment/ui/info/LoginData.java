/*
 * Pairs an access token String with a User_profile; both are null until set and are returned as
 * stored by the getters.
 */
package com.zaltatia.payment.ui.info;

public class LoginData {
    private String access_token;
    private User_profile profile;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public User_profile getProfile() {
        return profile;
    }

    public void setProfile(User_profile profile) {
        this.profile = profile;
    }
}

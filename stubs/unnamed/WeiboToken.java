// Stand-in for the Weibo SDK's access token (Oauth2AccessToken). expiresIn holds the time the
// token runs out, in milliseconds since the epoch.
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public class WeiboToken {
    private String uid = "";
    private String accessToken = "";
    private long expiresIn;

    /** Reads an authorization result: "expires_in" is the lifetime in seconds. */
    public static WeiboToken fromBundle(Bundle bundle) {
        WeiboToken token = new WeiboToken();
        token.setUid(bundle.getString("uid", ""));
        token.setAccessToken(bundle.getString("access_token", ""));
        token.setExpiresIn(System.currentTimeMillis() + Long.parseLong(bundle.getString("expires_in", "0")) * 1000);
        return token;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresIn;
    }

    public String getToken() {
        return accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}

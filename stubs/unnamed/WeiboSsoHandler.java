// Stand-in for the Weibo SDK's login handler (SsoHandler). There is no Weibo server to log in to:
// authorize answers as a successful login does, with a token made here (a random id, one day).
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class WeiboSsoHandler {
    public WeiboSsoHandler(Activity activity, WeiboAuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", "");
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** authorize has already answered. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}

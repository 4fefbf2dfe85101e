// Stand-in for the Weibo share SDK's API object (IWeiboShareAPI). It sends nothing: both sends
// keep the request where a run or test can read it and report it sent. With the Weibo client
// present the SDK never calls the listener of sendMultiMessage (it is only for its web login),
// so neither does this.
package unnamed;

import android.app.Activity;

public class WeiboApi {
    /** The last request sent: an ImageShareRequest or a MultiShareRequest. */
    public static Object lastSent;

    public boolean registerApp() {
        return true;
    }

    public boolean sendRequest(Activity activity, ImageShareRequest request) {
        lastSent = request;
        return true;
    }

    public boolean sendMultiMessage(Activity activity, MultiShareRequest request, WeiboAuthInfo authInfo, String token,
            WeiboAuthListener listener) {
        lastSent = request;
        return true;
    }
}

// Stand-in for the Weibo SDK's app credentials (AuthInfo). Nothing here reads them back.
package unnamed;

import android.content.Context;

public class WeiboAuthInfo {
    public WeiboAuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}

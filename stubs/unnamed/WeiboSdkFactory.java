// Stand-in for the Weibo share SDK's factory (WeiboShareSDK).
package unnamed;

import android.content.Context;

public class WeiboSdkFactory {
    public static WeiboApi create(Context context, String appKey) {
        return new WeiboApi();
    }
}

// Stand-in for the WeChat SDK's WXAPIFactory.
package unnamed;

import android.content.Context;

public class WxApiFactory {
    public static WxApi create(Context context, String appId, boolean checkSignature) {
        return new WxApi();
    }
}

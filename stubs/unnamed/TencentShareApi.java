// Stand-in for the QQ share SDK (com.tencent.tauth.Tencent). It sends nothing: shareToQQ keeps
// the share parameters where a run or test can read them and answers the callback as the SDK
// does after a successful share.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class TencentShareApi {
    /** The parameters of the last share. */
    public static Bundle lastShared;

    public static TencentShareApi createInstance(String appId, Context context) {
        return new TencentShareApi();
    }

    public void shareToQQ(Activity activity, Bundle params, ShareCallback listener) {
        lastShared = params;
        listener.onComplete(new JSONObject());
    }

    /** The callback was already answered by shareToQQ. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

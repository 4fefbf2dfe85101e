// Stand-in for the Weibo SDK's WeiboAuthListener.
package unnamed;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onException(WeiboException e);
}

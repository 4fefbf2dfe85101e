// Stand-in for the Weibo share SDK's single message (WeiboMessage).
package unnamed;

import com.sina.weibo.sdk.api.ImageObject;

public class ImageShareMessage {
    public ImageObject imageObject;
}

// Stand-in for the Weibo SDK's Utility: a fresh id for a media object.
package unnamed;

import java.util.UUID;

public class WeiboUtils {
    public static String getDefaultThumbnail() {
        return UUID.randomUUID().toString();
    }
}

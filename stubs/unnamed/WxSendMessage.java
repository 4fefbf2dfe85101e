// Stand-in for the WeChat SDK's SendMessageToWX and its request.
package unnamed;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WxSendMessage {
    public static class SendRequest {
        public String transaction;
        public WXMediaMessage message;
        /** 0 chat, 1 timeline. */
        public int scene;
    }
}

// Stand-in for the old WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi): a plain holder
// of what the app shares.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /** What a message carries: a WXWebpageObject or a WXImageObject. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}

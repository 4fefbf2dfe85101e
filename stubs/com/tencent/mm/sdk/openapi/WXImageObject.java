// Stand-in for the old WeChat SDK's WXImageObject (com.tencent.mm.sdk.openapi).
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}

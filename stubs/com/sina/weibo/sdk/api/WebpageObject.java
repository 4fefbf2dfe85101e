// Stand-in for the Weibo share SDK's WebpageObject (com.sina.weibo.sdk.api), under the obfuscated
// member names the app uses: a action URL, c id, d title, e description, g default text,
// a(Bitmap) sets the thumbnail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String a;
    public String c;
    public String d;
    public String e;
    public String g;
    public Bitmap thumbnail;

    public void a(Bitmap bitmap) {
        thumbnail = bitmap;
    }
}

// Stand-in for the Weibo share SDK's ImageObject (com.sina.weibo.sdk.api), under the obfuscated
// member name the app uses: b(Bitmap) sets the image.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap image;

    public void b(Bitmap bitmap) {
        image = bitmap;
    }
}

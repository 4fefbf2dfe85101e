package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class ImageByteConverter {

    private static ImageByteConverter instance = new ImageByteConverter();

    public static ImageByteConverter getInstance(Context context) {
        return instance;
    }

    public byte[] compress(Drawable drawable) {
        return compress(((BitmapDrawable) drawable).getBitmap(), false);
    }

    /**
     * JPEG bytes of the bitmap; a 150x150 thumbnail stays well under WeChat's 32 KB thumbData
     * limit. The bitmap is recycled afterwards when recycle is true.
     */
    public static byte[] compress(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (recycle)
            bitmap.recycle();
        return out.toByteArray();
    }
}

/*
 * Holds an empty map from string keys to softly referenced bitmaps, which the garbage collector
 * may clear under memory pressure.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapReferenceCache {

    private HashMap<String, SoftReference<Bitmap>> bitmapReferences;

    public BitmapReferenceCache() {
        bitmapReferences = new HashMap<String, SoftReference<Bitmap>>();
    }
}

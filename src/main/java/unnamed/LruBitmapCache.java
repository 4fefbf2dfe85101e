package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides an efficient cache implementation for bitmap optimization.
 * Maintains two parts cache primary cache and secondary cache when first cache is full.
 */
public class LruBitmapCache {
    /**
     * Static, so every instance shares this second level.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache =
            new ConcurrentHashMap<String, SoftReference<Bitmap>>(15);

    /**
     * Access order (the third argument true) means get moves an entry to the end, so the eldest
     * entry is the least recently used.
     */
    private HashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(
            15, 0.75f, true) {

        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> p) {
            // Holds at most 30 entries. The 31st put moves the least recently used bitmap into
            // softCache, where the collector may reclaim it.
            if (size() > 30) {
                softCache.put(p.getKey(), new SoftReference<Bitmap>(p
                        .getValue()));
                return true;
            }
            return false;
        }
    };

    public Bitmap getBitmap(String k) {
        synchronized (lruCache) {
            // 先从lruCache中获取bitmap
            Bitmap bitmap = lruCache.get(k);
            if (bitmap != null) {
                this.lruCache.remove(k);
                this.lruCache.put(k, bitmap);
                return bitmap;

            }
        }
        // 如果lruCache中找不到，就从softCache中找
        SoftReference<Bitmap> bitmapReference = softCache.get(k);
        if (bitmapReference != null) {
            Bitmap bitmap = bitmapReference.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                // 如果找不到,说明已经被回收，则直接删除它
                softCache.remove(k); // *** !!! very tricky: be sure to remove
                // key corresponding to SoftReference that has been
                // purged,
                // otherwise, the table will grow indefinitely filled with null
                // bitmaps
            }
        }

        // 如果从lruCache和softCache中都找不到，则返回一个null
        return null;

    }

    public void putBitmap(String k, Bitmap bitmap) {
        // Null bitmaps are ignored; an existing key is replaced and becomes most recent.
        if (bitmap != null) {
            synchronized (lruCache) {
                // 如果bitmap不为空就添加到lruCache中
                lruCache.put(k, bitmap);
            }
        }
    }
}

/*
 * Two-level bitmap cache keyed by URL. The singleton keeps up to 30 bitmaps in an access-ordered
 * map, and entries pushed out of it move into a static map of soft references that the garbage
 * collector may clear. putBitmap writes only to the first level. getBitmap tries the first level,
 * then the soft level, and drops soft entries whose bitmap has been collected.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {
	/**
	 * Created lazily by getInstance; the second null check inside the class lock keeps a thread
	 * that waited for the lock from building another instance.
	 */
	private static BitmapCache instance;

	private BitmapCache() {
	};

	public static BitmapCache getInstance() {
		if (instance == null) {
			synchronized (BitmapCache.class) {
				if (instance == null) {
					synchronized (BitmapCache.class) {
						instance = new BitmapCache();
					}
				}
			}
		}
		return instance;
	};

	/**
	 * 视图在或者被回收，引用该bitmap的变量也被回收,内存会被GC;
	 
	 */
	// 用软引用实现的图片缓存
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			15);

	// 采用哈希表+双向链表+替换最久未使用,并支持超出表内容量大小存放SoftRef中

	private HashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(
			15, 0.75f,true) {
		private static final long serialVersionUID = 1L;
		// LinkedHashMap calls this after each put. Once the map holds 31 entries, the least
		// recently accessed one is copied into softCache and removed, so the map stays at 30 or
		// fewer.
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			//加入软引用
			if (size() > 30) {
				softCache.put(eldest.getKey(), new SoftReference<Bitmap>(
						eldest.getValue()));
				return true;
			} else
				return false;
		}
	};

	/**
	 * Returns null when the URL is in neither level; a hit in the soft level is returned without
	 * being put back into lruCache.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap;
		// 先从内存缓存中获取Bitmap
		synchronized (lruCache) {
			//读取成功,更新其位置
			bitmap = lruCache.get(url);
			if (bitmap != null) {
				// Removing and re-inserting moves the entry to the most-recent end; this put
				// cannot evict anything, since the size returns to what it was before the remove.
				lruCache.remove(url);
				lruCache.put(url, bitmap);
				return bitmap;
			}
		}
		//如果表中不命中,读取软引用中保存的图片,可能已经被GC回收
		SoftReference<Bitmap> bitmapReference = softCache.get(url);
		if (bitmapReference != null) {
			bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				//软引用中已经被回收
				softCache.remove(url);
			}
		}
		return null;
	}

	public void putBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (lruCache) {
				lruCache.put(url, bitmap);
			}
		}
	}
}

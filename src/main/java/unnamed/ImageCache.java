/*
 * Singleton memory cache of bitmaps on android.util.LruCache, with entries measured in kilobytes.
 * Its limit is a tenth of the VM's maximum heap, and the least recently used bitmaps are dropped
 * once their total passes that limit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
	private static ImageCache instance;
	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		// Example: a 256 MB heap gives 262144 KB and a limit of 26214 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cachesize = maxMemory / 10;

		cache = new LruCache<String, Bitmap>(cachesize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// size of each entry in kilobytes
				return value.getByteCount() / 1024;
			}
		};
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			synchronized (ImageCache.class) {
				if (instance == null) {
					synchronized (ImageCache.class) {
						instance = new ImageCache();
					}
				}
			}
		}
		return instance;
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}
}

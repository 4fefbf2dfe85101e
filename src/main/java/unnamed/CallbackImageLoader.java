/*
 * Loads images by url, trying an in-memory cache first, then a file in the "L_IMG" cache
 * directory, then a download on a new thread. loadImage returns the bitmap at once on a hit, or
 * null while the download runs. That thread decodes the saved file, stores it in the memory cache
 * and posts it to a Handler made on the caller's thread, which clears the url's in-flight mark and
 * calls the ImageCallback. The static decoders read the same files with subsampling to limit
 * memory.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallbackImageLoader {

	private final Handler handler = new Handler();

	private ExecutorService executor = Executors.newFixedThreadPool(5);

	public Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Urls with a download in flight, used as a set. Entries are added and removed on the caller's
	 * thread, so one loader fetches a given url only once at a time.
	 */
	private Map<String, Boolean> loadingUrls = new HashMap<String, Boolean>();

	private HashMap<URL, SoftReference<Bitmap>> urlBitmapCache = new HashMap<URL, SoftReference<Bitmap>>();

	private LruBitmapCache memoryCache = new LruBitmapCache();

	/**
	 * Returns the bitmap from memory or disk at once; otherwise returns null
	 * and delivers the image to the callback once it has been fetched.
	 */
	public Bitmap loadImage(final Context context, final String imageUrl,
			ProgressBar pb, final ImageCallback imageCallback) {
		Bitmap localBitmap = memoryCache.getBitmap(imageUrl);
		if (pb != null) {
			pb.setTag(imageUrl);
		}
		// While a download for this url is in flight, even a memory hit is discarded and null is
		// returned. Only the callback of the call that started that download receives its result.
		if (loadingUrls.containsKey(imageUrl)) {
			localBitmap = null;
		} else {
			if (localBitmap != null) {
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
			} else {
				localBitmap = readDiskBitmap(imageUrl, context);
				if (localBitmap != null) {
					if (pb != null) {
						pb.setVisibility(View.GONE);
					}
				} else {
					// Created here so handleMessage runs on the calling thread's Looper, where
					// views may be touched. loadImage therefore needs a Looper thread, such as the
					// main thread.
					Handler handler = new Handler() {
						public void handleMessage(Message message) {
							loadingUrls.remove(imageUrl);
							if (pb != null) {
								pb.setVisibility(View.GONE);
							}
							imageCallback.onImageLoaded((Bitmap) message.obj,
									imageUrl);
						}
					};
					// Marked before the thread starts, so a second call for the same url during
					// the download takes the in-flight branch.
					loadingUrls.put(imageUrl, true);
					if (pb != null) {
						pb.setVisibility(View.VISIBLE);
					}
					new Thread() {
						public void run() {
							boolean downloadFailed = false;
							File file = new File(CacheFileUtil.getDirPath(
									context, "L_IMG")
									+ "/"
									+ CacheFileUtil.getFileName(imageUrl));
							if (!file.isFile()) {
								downloadFailed = ImageDownloadUtil
										.downloadImageWithProgress(context, imageUrl,
												null, pb);
							} else {
								// size is the available byte count in whole thousands, rounded
								// down: a 999-byte file gives 0 and 2500 bytes gives 2. A result
								// of 0, or a failure to open the file, deletes the file and
								// fetches it again. A larger file keeps downloadFailed false and
								// is decoded as it is.
								int size = 0;
								try {
									FileInputStream fis = new FileInputStream(
											file);
									size = fis.available() / 1000;
								} catch (Exception e) {
									System.out.println("异常-》图片文件大小判断");
								}
								if (size <= 0) {
									file.delete();
									downloadFailed = ImageDownloadUtil.downloadImage(
											context, imageUrl, "L_IMG");
								}
							}
							Log.e("Isload",downloadFailed+"");
							Bitmap bitmap = null;

							// The file is decoded only when the download did not fail. When it did,
							// null goes to putBitmap and to the callback.
							if (!downloadFailed) {
								bitmap = readDiskBitmap(imageUrl, context);
							}
							memoryCache.putBitmap(imageUrl, bitmap);
							Message message = handler.obtainMessage();
							message.obj = bitmap;
							handler.sendMessage(message);
						}
					}.start();
					localBitmap = null;
				}
			}
		}
		return localBitmap;
	}

	public static Bitmap readDiskBitmap(String imageUrl,
			Context context) {
		// Limit passed to calculateSampleSize; decodeDiskDrawable uses 850 * 850 = 722500 for the
		// same call.
		int totalSize = 384000;
		Bitmap rebitmap = null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inInputShareable = true;
			op.inPurgeable = true;
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			// The first pass only reads the image dimensions into op without allocating pixels, so
			// the sample size can be chosen before the real decode.
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(CacheFileUtil.getDirPath(
					context, "L_IMG")
					+ "/" + CacheFileUtil.getFileName(imageUrl), op);

			int sampleSize = ImageDownloadUtil.calculateSampleSize(op, -1,
					totalSize);
			op.inSampleSize = sampleSize;
			op.inJustDecodeBounds = false;
			FileInputStream localFileInputStream = new FileInputStream(
					new File(CacheFileUtil.getDirPath(context, "L_IMG") + "/"
									+ CacheFileUtil.getFileName(imageUrl)));
			try {
				rebitmap = BitmapFactory.decodeStream(localFileInputStream,
						null, op);
			} catch (Exception e) {
				return null;
			}

			localFileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A missing file, an unreadable stream or any other exception yields null, which
			// callers treat as not cached.
			rebitmap = null;
		}
		return rebitmap;
	}

	public static Drawable decodeDiskDrawable(String imageUrl,
			Context context) {
		int totalSize = 850 * 850;
		Bitmap btp = null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inInputShareable = true;
			op.inPurgeable = true;
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(CacheFileUtil.getDirPath(
					context, "L_IMG")
					+ "/" + CacheFileUtil.getFileName(imageUrl), op);
			int sampleSize = ImageDownloadUtil.calculateSampleSize(op, -1,
					totalSize);
			op.inSampleSize = sampleSize;
			op.inJustDecodeBounds = false;

			FileInputStream localFileInputStream = new FileInputStream(
					new File(CacheFileUtil.getDirPath(context, "L_IMG") + "/"
									+ CacheFileUtil.getFileName(imageUrl)));
			btp = BitmapFactory.decodeStream(localFileInputStream, null, op);
			localFileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This never returns null: when decoding fails, the drawable wraps a null bitmap.
		return new BitmapDrawable(btp);
	}

	public Bitmap loadImageWithCallback(Context context, String imageUrl,
			ImageCallback imageCallback, ProgressBar pb) {
		return loadImage(context, imageUrl, pb, imageCallback);
	}

	public static abstract interface ImageCallback {
		/**
		 * Called on loadImage's caller thread after a download attempt; bitmap is null when the
		 * download or the decode failed.
		 */
		public abstract void onImageLoaded(Bitmap bitmap, String imageUrl);
	}
}

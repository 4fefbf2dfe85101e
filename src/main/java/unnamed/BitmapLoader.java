/*
 * Loads a bitmap for a URL from a local file first and falls back to the network. loadBitmap
 * builds the file path from CacheFileUtil and tries decodeFile; on a miss it calls fetchBitmap.
 * When no file existed, it writes the downloaded bitmap back as PNG so the next call decodes it
 * locally. File reads and network calls run on the caller's thread, which is why AsyncImageLoader
 * calls loadBitmap from a worker thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bitmap缓存加载器
 */
public class BitmapLoader {
    BitmapReferenceCache imageFetcher = new BitmapReferenceCache();
    private Context context;
    private Map<ImageView, String> urlByView = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    ImageCacheDirectory cacheDir;
    ExecutorService executor;

    public BitmapLoader(Context context) {
        cacheDir = new ImageCacheDirectory(context);
        this.context = context;
        executor = Executors.newFixedThreadPool(5);

    }

    /**
     * 从网络上下载图片
     */
    public Bitmap fetchBitmap(String imageUrl) {

        Bitmap mBitmap = null;

        // A null or empty URL returns null without any network access. An IOException is printed
        // and also yields null, as does a body that BitmapFactory cannot decode.
        if (imageUrl == null || imageUrl.equals("")) {
            return mBitmap;
        }

        try {
            URL myFileUrl = new URL(imageUrl);
            InputStream is = (InputStream) myFileUrl.getContent();
            mBitmap = BitmapFactory.decodeStream(is);
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mBitmap;
    }



    /**
     * 加载bitmap，如果本地文件能解码则直接取出，否则从网络下载
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        // The cache file is always the L_IMG path plus CacheFileUtil.getFileName(url), whatever the
        // storage state.
        final String imageUrl = CacheFileUtil.getDirPath(context, "L_IMG") + "/" + CacheFileUtil.getFileName(url);
        File f = new File(imageUrl);

        bitmap = decodeFile(f);
        if (bitmap != null) {
            return bitmap;
        }
        // The file exists but did not decode, so the bitmap is fetched again; this branch leaves
        // the unreadable file in place.
        if (f.exists()) {
            //本地文件无法解码，重新从网络获取
            bitmap = this.fetchBitmap(url);
            return bitmap;
        }else {
            try {
                // If the fetch returns null, null is returned and no cache file is created.
                bitmap = this.fetchBitmap(url);
                if (bitmap == null) return null;
                try {
                    FileOutputStream fos = new FileOutputStream(f);
                    // A failed write is only printed; the fetched bitmap is still returned.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Reads the file twice: first with inJustDecodeBounds to fill the bounds fields without
     * pixels, then a real decode. A missing file throws FileNotFoundException from the first
     * stream and yields null.
     */
    private Bitmap decodeFile(File f) {
        int be = 1;
        Bitmap bmp;
        try {

            long fileSize = f.length();
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(in, null, o2);
            } finally {
                closeQuietly(in);
            }
            o2.inJustDecodeBounds = false;
            be = (int) (o2.outHeight / (float) 200);
            // Files over 1460000 bytes decode at half width and height; for example, a 4000x3000
            // image comes back as 2000x1500.
            if (fileSize > 1460000) {
                o2.inSampleSize = 2;
            } else {
                o2.inSampleSize = 1;
            }
            in = new FileInputStream(f);
            try {
                bmp = BitmapFactory.decodeStream(in, null, o2); /* 解码文件 */
            } finally {
                closeQuietly(in);
            }
        } catch (FileNotFoundException e) {
            bmp = null;
        }
        return bmp;
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

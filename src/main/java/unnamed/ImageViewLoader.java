/*
 * Loads bitmaps into ImageViews through three tiers: an in-memory cache, the file cache in
 * ImageDiskCache, and an HTTP download. load either sets a cached bitmap at once or submits a task
 * to a five-thread pool. The task decodes or downloads off that thread and posts the bitmap
 * through a Handler, which applies it on the thread that called load. Downloads are written back
 * to both caches under keys made from the URL and requested size, so a later call with the same
 * size finds them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageViewLoader {

    /**
     * At most five loads run at once; any further loads wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    private ImageCache memoryCache;
    private ImageDiskCache diskCache;

    private static ImageViewLoader instance;
    private ArrayList<Future<String>> futures;

    private ImageViewLoader() {
        memoryCache = ImageCache.getInstance();
        diskCache = ImageDiskCache.getInstance();
        futures = new ArrayList<Future<String>>();
    }

    public static ImageViewLoader getInstance() {
        if (instance == null) {
            synchronized (ImageViewLoader.class) {
                if (instance == null) {
                    synchronized (ImageViewLoader.class) {
                        instance = new ImageViewLoader();

                    }
                }

            }

        }
        return instance;
    }

    // Looks in the memory cache first, then the file cache, then the network.
    public void load(String imageUrl, int reqwidth, int reqheight,
                     ImageView imageView, int type) {

        Bitmap bitmap = null;

        Logger.log("imageUrl:" + imageUrl);

        // The memory key is the URL's file name with .png plus the requested size, so one image at
        // two sizes is cached twice.
        String bitmapKey = diskCache.toFileName(imageUrl) + "reqwidth=" + reqwidth + "reqheight=" + reqheight;

        bitmap = memoryCache.get(bitmapKey);

        Logger.log("memoryCache:" + bitmap);

        if (bitmap == null) {
            // The handler is created here, so this method must run on a thread with a Looper,
            // normally the main thread, where the bitmap will later be set.
            Future<String> future = executor.submit(new BitmapLoadTask(
                    imageUrl, reqwidth, reqheight, new ImageViewHandler(
                    imageUrl, imageView), type));

            futures.add(future);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns null on any non-200 status or any exception, including malformed URLs and timeouts.
     * Reads time out after 6000 ms.
     */
    private Bitmap downloadBitmap(String url, int reqwidth, int reqheight) {
        Bitmap bitmap = null;
        try {

            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(6000);
            connection.setDoInput(true);
            Logger
                    .log("responsecode:" + connection.getResponseCode() + "");
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();

                byte[] bt = readStream(is);
                if (bt != null) {
                    Logger.log("bytelength=" + bt.length);
                }
                bitmap = decodeBytes(bt, reqwidth, reqheight, url);
                Logger.log("netword:" + bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Copies the whole stream into memory in 1 KB chunks and closes it. For an empty body the
     * returned array is empty, not null.
     */
    private byte[] readStream(InputStream is) throws IOException {
        byte[] bt = new byte[1024];
        ByteArrayOutputStream aos = new ByteArrayOutputStream();
        while (true) {
            int len;
            len = is.read(bt);
            if (len == -1) {
                break;
            }
            aos.write(bt, 0, len);
        }
        aos.close();
        is.close();
        return aos.toByteArray();
    }

    /**
     * Applies the same size rules as ImageDiskCache.decodeFile to downloaded bytes. A zero side is
     * derived from the other by aspect ratio, and both zero decodes full size.
     */
    private Bitmap decodeBytes(byte[] bt, int reqwidth, int reqheight,
                               String url) {

        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bt, 0, bt.length, ops);
        int srcwidth = ops.outWidth;

        int srcheight = ops.outHeight;

        Bitmap bitmap = null;
        if (reqheight == 0 && reqwidth != 0) {

            reqheight = (reqwidth * srcheight) / srcwidth;

            Logger.log("执行高度为零");
            Logger
                    .log("reqwidth=" + reqwidth + ",reqheitght=" + reqheight);
            Logger.log("width=" + srcwidth + ",height=" + srcheight);
            bitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeByteArray(bt, 0, bt.length), reqwidth,
                    reqheight, true);
        } else if (reqwidth == 0 && reqheight != 0) {

            Logger.log("执行宽度为零");

            reqwidth = (reqheight * srcwidth) / srcheight;

            bitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeByteArray(bt, 0, bt.length), reqwidth,
                    reqheight, true);

        } else if (reqheight == 0 && reqwidth == 0) {

            Logger.log("执行宽高都为零");
            ops.inSampleSize = 1;
            ops.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);

        } else {

            Logger.log("执行宽高都不为零");

            ops.inJustDecodeBounds = false;
            // Unlike decodeFile, the subsample factor is always computed here;
            // calculateInSampleSize returns 1 when the image already fits.
            ops.inSampleSize = diskCache.calculateInSampleSize(ops, reqwidth,
                    reqheight);
            bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length, ops);

        }

        if (bitmap != null) {
            Logger.log("width=" + bitmap.getWidth() + ",reqwidth="
                    + reqwidth + ",heigth=" + bitmap.getHeight()
                    + ",,reqheight=" + reqheight);
        }

        return bitmap;

    }

    /**
     * Runs on a pool thread: it tries the file cache, falls back to the network, and reports
     * through the handler. The Future's result is just the URL.
     */
    class BitmapLoadTask implements Callable {
        private String url;
        private int reqWidth;
        private int reqHeight;
        private Handler handler;

        private int type;

        public BitmapLoadTask(String url, int width, int height,
                              Handler handler, int type) {
            this.url = url;
            this.reqWidth = width;
            this.reqHeight = height;
            this.handler = handler;
            this.type = type;
        }

        public String loadAndDeliver() throws Exception {
            Bitmap bitmap = diskCache.loadBitmap(url, reqWidth, reqHeight,
                    type);

            String bitmapKey = diskCache.toFileName(url) + "reqwidth="
                    + reqWidth + "reqheight=" + reqHeight;

            Logger.log("filecache:" + bitmap);
            // Type 1 is a local file, so no download is tried, and its result is sent and stored
            // in memory even when null. The handler ignores a null bitmap.
            if (bitmap != null || type == 1) {
                Logger.log("执行local");
                Message msg = new Message();
                msg.obj = bitmap;
                handler.sendMessage(msg);
                memoryCache.put(bitmapKey, bitmap);
            } else {
                bitmap = downloadBitmap(url, reqWidth, reqHeight);
                Logger.log("network bitmap:" + bitmap);
                if (bitmap != null) {

                    Logger.log("执行netvowrk");
                    Message msg = new Message();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    memoryCache.put(bitmapKey, bitmap);
                    // The bitmap is saved under the URL plus size suffix, so a later
                    // diskCache.loadBitmap with the same size resolves to this file.
                    diskCache.saveBitmap(bitmap, url + "reqwidth=" + reqWidth
                            + "reqheight=" + reqHeight);
                }
            }
            return url;
        }

        @Override
        public Object call() throws Exception {
            return loadAndDeliver();
        }
    }

    class ImageViewHandler extends Handler {
        private String url;
        private ImageView imageView;

        public ImageViewHandler(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {

            // A tag set to another URL means the view has been reused for a different image, so
            // this late result is dropped. An untagged view always accepts it.
            if (imageView.getTag() != null
                    && !url.equals((String) imageView.getTag())) {
                return;
            }

            if (msg.obj != null) {
                Bitmap bitmap = (Bitmap) msg.obj;

                imageView.setImageBitmap(bitmap);

                Logger.log("width=" + imageView.getWidth() + ",height="
                        + imageView.getHeight());

            }

        }
    }

}

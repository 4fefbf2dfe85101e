/*
 * Stores decoded bitmaps as PNG files in an image folder on external storage and decodes them back
 * at a requested size. Callers build one key from the URL plus the requested width and height.
 * toFileName keeps the text after the last slash and adds .png, so saveBitmap and loadBitmap or
 * buildCachePath reach the same file only when given the same key string. Each save first checks
 * free space and trims the folder, and each file's modified time drives both expiry and
 * oldest-first eviction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageDiskCache {

    private static ImageDiskCache instance;

    private int bytesPerMb = 1024 * 1024;

    private final String dirName = "image";

    /**
     * Saving is skipped, and trimCache evicts, when free external space drops below this many
     * megabytes.
     */
    private final int minFreeSpaceMb = 10;

    private final String extension = ".png";

    private ImageDiskCache() {

    }

    public static ImageDiskCache getInstance() {
        if (instance == null) {
            synchronized (ImageDiskCache.class) {
                if (instance == null) {
                    synchronized (ImageDiskCache.class) {
                        instance = new ImageDiskCache();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Decodes the file at path and returns null if it is missing. A zero width or height means
     * keeping the aspect ratio from the other side, and both zero means full size. A first
     * bounds-only pass reads the source size without allocating pixels.
     */
    public Bitmap decodeFile(String path, int reqwidth, int reqheight) {
        Bitmap b = null;
        File f = new File(path);

        if (f.exists()) {

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            int srcWidth = o.outWidth;
            int srcHeight = o.outHeight;

            o.inJustDecodeBounds = false;

            if (reqheight == 0 && reqwidth != 0) {

                // Example: an 800x600 source with reqwidth 400 gives reqheight 400*600/800 = 300,
                // and the full image is then decoded and scaled to 400x300.
                reqheight = (reqwidth * srcHeight) / srcWidth;

                Logger.log("执行高度为零");
                Logger.log("reqwidth=" + reqwidth + ",reqheitght="
                        + reqheight);
                Logger.log("width=" + srcWidth + ",height=" + srcHeight);

                b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path),
                        reqwidth, reqheight, true);
            } else if (reqwidth == 0 && reqheight != 0) {

                Logger.log("执行宽度为零");

                reqwidth = (reqheight * srcWidth) / srcHeight;


                b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path),
                        reqwidth, reqheight, true);
            } else if (reqheight == 0 && reqwidth == 0) {

                Logger.log("执行宽高都为零");
                o.inSampleSize = 1;

                b = BitmapFactory.decodeFile(path, o);

            } else {

                Logger.log("执行宽高都不为零");
                // When both sides are given and the image already fits, it is decoded full size.
                if (reqheight < srcHeight || reqwidth < srcWidth) {

                    o.inSampleSize = calculateInSampleSize(o, reqwidth,
                            reqheight);
                    b = BitmapFactory.decodeFile(path, o);
                } else {
                    b = BitmapFactory.decodeFile(path, o);
                }
            }
        }

        return b;

    }

    /**
     * Type 1 treats url as a local file path and decodes it directly. Any other type maps url and
     * size to the cache file, built the same way as in buildCachePath.
     */
    public Bitmap loadBitmap(String url, int reqWidth, int reqHeight, int type) {
        Bitmap bitmap = null;
        if (type == 1) {
            bitmap = decodeFile(url, reqWidth, reqHeight);
        } else {
            String path = Environment.getExternalStorageDirectory() + "/" + dirName + "/" + toFileName(url + "reqwidth=" + reqWidth + "reqheight=" + reqHeight);

            bitmap = decodeFile(path, reqWidth, reqHeight);
        }
        return bitmap;
    }

    public String buildCachePath(String url, int reqwidth, int reqheight) {
        return Environment.getExternalStorageDirectory() + "/" + dirName + "/" + toFileName(url + "reqwidth=" + reqwidth + "reqheight=" + reqheight);
    }

    /**
     * Returns the absolute path written, or null when the bitmap is null, free space is under the
     * minimum, or writing throws. imageUrl is used as the whole key, so callers pass the URL with
     * its size suffix to match loadBitmap.
     */
    public String saveBitmap(Bitmap bitmap, String imageUrl) {
        String filePath = null;
        if (bitmap != null) {
            if (minFreeSpaceMb > getFreeSpaceMb()) {
                return filePath;
            }
            trimCache();
            final File cacheDir = new File(Environment.getExternalStorageDirectory(), dirName);

            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            final File f = new File(cacheDir, toFileName(imageUrl));

            try {
                FileOutputStream out = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                // Stamping the modified time to now makes the new file the newest for eviction and
                // restarts its expiry age.
                touchFile(f.getAbsolutePath());

                out.flush();
                out.close();
                filePath = f.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Example: a key ending in /a.jpgreqwidth=100reqheight=0 yields the name
     * a.jpgreqwidth=100reqheight=0.png.
     */
    public String toFileName(String imageUrl) {
        String[] strs = imageUrl.split("/");
        return strs[strs.length - 1] + extension;
    }

    /**
     * Picks a decode subsampling factor from the bounds in options. Each side's
     * source-to-requested ratio is rounded, and the smaller one is used so neither side falls far
     * below its request. Example: 1600x1200 with 400x400 gives ratios 4 and 3, so the result is 3.
     * The factor stays 1 when the image already fits both sides.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        int widthRadio = Math.round((float) width / (float) reqWidth);
        int heightRadio = Math.round((float) height / (float) reqHeight);
        Logger.log("widthRadio=" + widthRadio + ",heightRadio="
                + heightRadio);
        if (reqHeight < height || reqWidth < width) {
            if (widthRadio < heightRadio) {
                inSampleSize = widthRadio;
            } else {
                inSampleSize = heightRadio;
            }
        }
        Logger.log("width=" + width + "reqWidth=" + reqWidth + "height="
                + height + "reqHeight=" + reqHeight);
        Logger.log("samplesize=" + inSampleSize);
        return inSampleSize;
    }

    @SuppressLint("NewApi")
    public double getFreeSpaceMb() {
        File path = Environment.getExternalStorageDirectory();

        StatFs sf = new StatFs(path.getPath());

        double sdFreeMB = 0;
        // Below API 18 the int-based StatFs getters are used; from 18 on, the long variants handle
        // large volumes.
        if (Build.VERSION.SDK_INT < 18) {
            sdFreeMB = ((double) sf.getAvailableBlocks() * (double) sf.getBlockSize()) / bytesPerMb;
        } else {
            sdFreeMB = ((double) sf.getAvailableBlocksLong() * (double) sf.getBlockSizeLong()) / bytesPerMb;

        }
        return sdFreeMB;
    }

    // Drops expired files; if the cache is over 10 MB or free space is low, deletes the oldest 40%.
    private void trimCache() {
        final File cacheDir = new File(Environment.getExternalStorageDirectory(), dirName);
        File[] files = cacheDir.listFiles();
        // Nothing is trimmed if the folder cannot be listed or external storage is not mounted.
        if (files != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            long currentUseage = 0;
            for (int i = 0; i < files.length; i++) {
                boolean deleted = deleteIfExpired(files[i].getAbsolutePath());
                if (!deleted && files[i].getName().contains(extension)) {
                    // Only files that survived expiry and whose names contain .png count toward
                    // the usage total.
                    currentUseage += files[i].length();
                }
            }

            if (currentUseage <= bytesPerMb * 10 && !(minFreeSpaceMb > getFreeSpaceMb())) {
                return;
            }

            // Example: 12 listed files give (int)(4.8 + 1) = 5 removals. The sort puts the least
            // recently modified files first.
            int removeFactor = (int) ((0.4 * files.length) + 1);
            Arrays.sort(files, new FileModifiedComparator());
            for (int i = 0; i < removeFactor; i++) {
                if (files[i].getName().contains(extension)) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Deletes the file and reports true once its age since last modification exceeds 259200000 ms,
     * which is 72 hours.
     */
    private boolean deleteIfExpired(String path) {
        boolean expired = false;
        final File f = new File(path);
        if (System.currentTimeMillis() - f.lastModified() > 259200000) {
            expired = true;
            f.delete();
        }

        return expired;
    }

    private void touchFile(String path) {
        final File f = new File(path);
        f.setLastModified(System.currentTimeMillis());
    }

    class FileModifiedComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByModified((File) lhs, (File) rhs);
        }

        private FileModifiedComparator() {
        }

        /**
         * Orders files by ascending modified time, so sorting with it puts the oldest files first.
         */
        public int compareByModified(File f1, File f2) {
            return f1.lastModified() > f2.lastModified() ? 1 : (f1.lastModified() == f2.lastModified() ? 0 : -1);
        }
    }
}

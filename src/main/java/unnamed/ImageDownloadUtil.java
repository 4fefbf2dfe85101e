/*
 * Streams an HTTP GET body to a file named CacheFileUtil.getFileName(url) and computes
 * BitmapFactory sample sizes. downloadImage always writes under the L_IMG directory.
 * downloadImageWithProgress picks L_IMG or the app cache directory by storage state and can drive
 * a ProgressBar. Both methods report failure as true. calculateSampleSize takes the result of
 * computeInitialSize and rounds it.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片下载工具
 */
public class ImageDownloadUtil {

    /**
     * @param savePath 保存路径
     * @return 下载失败时为true
     */
    public static boolean downloadImage(Context context, String url, String savePath) {

        boolean isFailure = false;

        // A null url returns false without creating the directory or sending a request.
        if (url == null) {
            return false;
        }

        // 创建文件夹
        File dir = new File(CacheFileUtil.getDirPath(context, "L_IMG"));
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }

        try {
            // 开始获取数据
            HttpClient hc = new DefaultHttpClient();
            HttpGet hg = new HttpGet(url + "");
            // 获取数据
            HttpResponse hr = hc.execute(hg);
            HttpEntity he = hr.getEntity();
            float max = he.getContentLength();
            InputStream is = he.getContent();
            FileOutputStream fos = null;
            if (is != null) {
                // 构造文件
                fos = new FileOutputStream(CacheFileUtil.getDirPath(context, "L_IMG") +"/" + CacheFileUtil.getFileName(url));
                // 写入数据
                byte[] buff = new byte[1024];
                int ch = 0;
                float count = 0.0f;
                while ((ch = is.read(buff)) != -1) {
                    fos.write(buff, 0, ch);
                    count += ch;
                }
            }
            fos.flush();
            if (fos != null) {
                fos.close();

            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("异常--》下载图片");
            // Only an IOException sets the failure flag; a completed copy returns false.
            isFailure = true;
            return isFailure;
        }

        // 返回是否失败
        return isFailure;
    }

    public static boolean downloadImageWithProgress (Context context,
                                                          String imageUrl,
                                                          String saveUrl,
                                                          ProgressBar pb) {
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ) {
            cacheDir = new File(CacheFileUtil.getDirPath(context, "L_IMG"));
        } else {
            cacheDir = context.getCacheDir();
        }
        Log.e("cacde", cacheDir + "=" + CacheFileUtil.getFileName(imageUrl));
        if (!cacheDir.exists() && !cacheDir.isDirectory()) {
            cacheDir.mkdirs();

        }

        // Starts as failure. It turns false only when the entity has a stream and the copy loop
        // finishes; any exception sets it back to true.
        boolean failed = true;
        // 获取需要下载的网络图片的路径
        // 开始获取数据
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(imageUrl);
        FileOutputStream fos = null;
        try {
            HttpResponse hr = hc.execute(hg);
            HttpEntity he = hr.getEntity();
            float max = he.getContentLength();
            InputStream is = he.getContent();
            if (is != null) {
                fos = new FileOutputStream(cacheDir
                        + "/" + CacheFileUtil.getFileName(imageUrl));
                // 写入数据
                byte[] buff = new byte[1024];
                int ch = 0;
                float count = 0.0f;
                int oldPersent = 0;
                while ((ch = is.read(buff)) != -1) {
                    fos.write(buff, 0, ch);
                    count += ch;
                    // Computes the percent of the reported length: with max 20480, after 5 chunks
                    // of 1024 bytes count is 5120 and the bar gets 25. An unknown length is
                    // reported as a negative value, so the percent stays below zero and the bar
                    // never moves.
                    int newPersent = (int) (100 * count / max);
                    // setProgress fires only when the percent rises and a bar was given.
                    if (newPersent > oldPersent && pb != null) {
                        pb.setProgress(newPersent);
                    }
                    oldPersent = newPersent;
                }
            }
            if (is == null) {
                failed = true;
            } else {
                failed = false;
                fos.flush();
                if (fos != null) {
                    fos.close();

                }
            }
        } catch (Exception e) {
            failed = true;
        }

        return failed;
    }
    //图片压缩
    public static int calculateSampleSize(BitmapFactory.Options options,
                                  int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Sizes up to 8 round up to a power of two, so 3 gives 4 and 6 gives 8. Larger sizes round
        // up to a multiple of 8, so 13 gives 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
Logger.log("dd"+roundedSize);
        return roundedSize;
    }

    public static int computeInitialSize(BitmapFactory.Options options,
                                  int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // A value of -1 disables either limit. lowerBound is the smallest factor that keeps the
        // pixel count within maxNumOfPixels. upperBound is the largest factor that keeps both
        // sides at least minSideLength. For 4000x3000 with 1000000 pixels, sqrt(12) gives 4; with
        // minSideLength 500, min(8, 6) gives 6.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits off the result is 1. Otherwise a given minSideLength picks upperBound,
        // so the example returns 6, which calculateSampleSize rounds to 8.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

}

/*
 * Picks the L_IMG directory when external storage is mounted and the app cache directory
 * otherwise. It creates that directory if absent and maps a URL to a file inside it.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片缓存目录
 */
public class ImageCacheDirectory {
    private File cacheDir;
    public static String folderName = "L_IMG";
    public ImageCacheDirectory(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                )// 先判断是否存在sdcard，是的话在缓存目录建立L_IMG文件夹
            cacheDir = new File(
                    CacheFileUtil.getDirPath(context, "L_IMG"));
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();

    }

    public File getCacheFile(String url) {
        // The file name is the decimal url.hashCode(), which may be negative, such as "-1234".
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

}

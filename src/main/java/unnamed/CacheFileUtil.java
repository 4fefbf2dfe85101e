package unnamed;

import android.content.Context;

import java.io.File;

public class CacheFileUtil {

    /**
     * The folder under the external cache directory, created if missing, without a trailing "/".
     */
    public static String getDirPath(Context context, String folder) {
        File dir = new File(context.getExternalCacheDir(), folder);
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The decimal String hashCode of the url, the same naming as ImageCacheDirectory.getCacheFile.
     */
    public static String getFileName(String url) {
        return String.valueOf(url.hashCode());
    }
}

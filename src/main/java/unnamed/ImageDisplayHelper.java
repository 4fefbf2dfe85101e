/*
 * Displays an image url in an ImageView through the shared Universal Image Loader instance. It
 * chooses between two option sets that both cache in memory and on disk. The default set also
 * shows the default image while loading, for an empty uri and on failure.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltatia.payment.ui.R;

@SuppressLint("NewApi")
public class ImageDisplayHelper {
    public static int FLAG_DEFAULT = 0;
    public static int FLAG_PLAIN = 1;

    public static ImageLoader imageLoader;
    static {
        imageLoader = ImageLoader.getInstance();
    }

    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image)
            .showImageForEmptyUri(R.drawable.default_image)
            .showImageOnFail(R.drawable.default_image).cacheInMemory(true)
            .cacheOnDisk(true).build();

    private static DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static void displayImage(String uri, ImageView imageView, int flag) {
        // The switch matches the literals 0 and 1 rather than the FLAG fields; any other flag
        // displays nothing.
        switch (flag) {
        case 0:
            imageLoader.displayImage(uri, imageView, defaultOptions);
            break;
        case 1:
            imageLoader.displayImage(uri, imageView, plainOptions);
            break;
        default:
            break;
        }
    }

}

package unnamed;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.zaltatia.payment.ui.R;

@SuppressLint("NewApi")
public class ImageDisplayHelper {
    public static int FLAG_DEFAULT = 0;
    public static int FLAG_PLAIN = 1;

    public static ow imageLoader;
    static {
        imageLoader = ow.a();
    }

    private static ov defaultOptions = new ov.a()
            .a(R.drawable.default_image)
            .b(R.drawable.default_image)
            .c(R.drawable.default_image).a(true)
            .b(true).a();

    private static ov plainOptions = new ov.a()
            .a(true).b(true).a();

    /**
     * Flag 0 shows default_image as the placeholder, and flag 1 shows none. Any other flag leaves
     * imageView untouched.
     */
    public static void displayImage(String uri, ImageView imageView, int flag) {
        switch (flag) {
        case 0:
            imageLoader.a(uri, imageView, defaultOptions);
            break;
        case 1:
            imageLoader.a(uri, imageView, plainOptions);
            break;
        default:
            break;
        }
    }

}

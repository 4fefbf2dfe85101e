/*
 * Shows a remote image in an ImageView through a new CallbackImageLoader on each call, so its
 * memory cache and in-flight tracking are not shared between calls. A memory or disk hit is shown
 * at once. Otherwise the default image is set, and the callback replaces it when the download
 * succeeds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zaltatia.payment.ui.R;

public class ImageViewHelper {
    /**
     * Shows the image at the given url, or the app's default image until it is loaded.
     */
    public static void displayImage(final Context context,
            final String img_head_url, final ImageView img) {
        Bitmap bitmap = null;

        // A null url skips loading and leaves the default image in place.
        if (img_head_url != null) {
            CallbackImageLoader imageLoader = new CallbackImageLoader();
            // The loader's Handler posts the callback to this thread, so calls must come from a
            // thread with a Looper, such as the main thread.
            bitmap = imageLoader.loadImageWithCallback(context, img_head_url,
                    new CallbackImageLoader.ImageCallback() {

                        @Override
                        public void onImageLoaded(Bitmap imageDrawable,
                                String imageUrl) {
                            // A failed download delivers null, and the default image stays.
                            if (imageDrawable != null) {
                                img.setImageBitmap(imageDrawable);
                            }
                        }
                    }, null);
        }

        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
            img.setImageResource(R.drawable.app_default_img);
        }
    }

    /**
     * Shows the image at the given url, or the default image until it is loaded.
     */
    public static void displayImageSized(final Context context,
            final String img_head_url, final ImageView img, int w, int h) {
        Bitmap bitmap = null;

        if (img_head_url != null) {
            CallbackImageLoader imageLoader = new CallbackImageLoader();
            bitmap = imageLoader.loadImageWithCallback(context, img_head_url,
                    new CallbackImageLoader.ImageCallback() {

                        @Override
                        public void onImageLoaded(Bitmap imageDrawable,
                                String imageUrl) {
                            if (imageDrawable != null) {
                                img.setImageBitmap(imageDrawable);
                            }
                        }
                    }, null);
        }

        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
            // Unlike displayImage, this falls back to default_image rather than app_default_img.
            img.setImageResource(R.drawable.default_image);
        }
    }
}

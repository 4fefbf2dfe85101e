package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps and bytes under SharedState.imageDir; a leading "/" in a name is ignored.
 */
public class ImageFileSaver {

    private static ImageFileSaver instance = new ImageFileSaver();

    public static ImageFileSaver getInstance() {
        return instance;
    }

    private File newFile(String name) {
        File dir = new File(SharedState.imageDir);
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, name);
    }

    private File write(String name, Bitmap bitmap, Bitmap.CompressFormat format) {
        File file = newFile(name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public File saveBitmap(String name, Bitmap bitmap) {
        return write(name, bitmap, Bitmap.CompressFormat.PNG);
    }

    public File saveFile(String name, byte[] data) {
        File file = newFile(name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Reads the file ImageDiskCache.saveBitmap(bitmap, url) wrote; null when there is none.
     */
    public Bitmap getBitmap(String url) {
        return BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image/"
                + ImageDiskCache.getInstance().toFileName(url));
    }

    /**
     * Saves as PNG (format 0) or JPEG (otherwise) and asks the media scanner to add the file to
     * the gallery; the bitmap is recycled afterwards when recycle is true.
     */
    public void saveToAlbum(Bitmap bitmap, String title, Context context, int format,
            boolean recycle) {
        File file = format == 0 ? write(title + ".png", bitmap, Bitmap.CompressFormat.PNG)
                : write(title + ".jpg", bitmap, Bitmap.CompressFormat.JPEG);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        if (recycle)
            bitmap.recycle();
    }
}

/*
 * Decodes local images at reduced size and writes smaller JPEG copies, with EXIF helpers for
 * rotation. compressToFile builds on loadBitmap, while readPictureDegree and rotateBitmap stand
 * apart, so compressToFile writes the decoded pixels without applying any EXIF rotation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Decodes a local image sampled toward 480x800; null when the file does not decode.
     */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, with no pixel memory, so the sample
        // size can be picked before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = ImageDiskCache.getInstance().calculateInSampleSize(opts, 480, 800);
        // Must be reset, or the second decode would again return no bitmap.
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * The EXIF orientation as 0, 90, 180 or 270 degrees.
     */
    public static int readPictureDegree(String path) {
        // Stays 0 for normal, unknown or flipped orientations and when the file can't be read.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With degree 90 a 400x300 bitmap comes out 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes a reduced JPEG copy of the image to a new file in the cache directory and returns
     * its path, so the caller may delete it after uploading.
     */
    public static String compressToFile(Context context, String path) {
        try {
            Bitmap bitmap = loadBitmap(path);
            if (bitmap == null) {
                return null;
            }
            // createTempFile adds a unique part between prefix and suffix, so repeated calls don't
            // overwrite each other.
            File file = File.createTempFile("upload", ".jpg", context.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Pairs a bitmap with a rotation in degrees and derives the size and transform needed to draw it
 * rotated.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

    public Bitmap bitmap;

    public int rotation;

    public RotatedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();

        // Moves the bitmap's centre to the origin, rotates, then moves it to the centre of the
        // rotated size. For 200 x 100 at 90 degrees, this translates by (-100, -50), rotates, then
        // translates by (50, 100).
        if (rotation != 0) {
            int x = bitmap.getWidth() / 2;
            int y = bitmap.getHeight() / 2;
            matrix.preTranslate(-x, -y);
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }

        return matrix;
    }

    public boolean isSideways() {
        // An odd number of quarter turns swaps the sides: 90 and 270 give true, 0 and 180 give
        // false, and 45 counts as 0 quarter turns and gives false.
        return ((rotation / 90) % 2 != 0);
    }

    public int getDisplayWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getDisplayHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }
}

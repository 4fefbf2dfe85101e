/*
 * Renders text as a QR code bitmap. ZXing encodes the text into a bit matrix, which is copied into
 * an ARGB pixel array and turned into a Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {

    private static final int SIZE = 480;

    /**
     * A black-on-white QR code of the UTF-8 content, SIZE pixels square; null when ZXing cannot
     * encode it.
     */
    public Bitmap createQrBitmap(String content) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // Without this hint ZXing encodes as ISO-8859-1, so text such as Chinese would be lost.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // This holds 480 × 480 = 230,400 ints, one per pixel.
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Rows are stored one after another, so (x 5, y 2) lands at index 965. Set modules
                // become opaque black and the rest opaque white.
                pixels[y * SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }
}

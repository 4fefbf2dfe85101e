/*
 * Reads an asset file fully into memory for CityPicker to parse.
 */
package com.zaltatia.payment.ui.util.selectcity;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * The whole asset as UTF-8 text, or null when it can't be read.
     */
    public static String readAssets(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies 4096 bytes at a time until read returns -1; out grows as needed.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decodes all bytes at once after the loop, so a multi-byte character split across two
            // buffers still decodes.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

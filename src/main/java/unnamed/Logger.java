/*
 * Wraps Android's Log under one fixed tag at four levels, and writes nothing unless
 * AppConfig.logEnabled is true.
 */
package unnamed;

import android.util.Log;

public class Logger {

    private static final String TAG = "payment";

    public static void log(String msg) {
        if (AppConfig.logEnabled) Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        if (AppConfig.logEnabled) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (AppConfig.logEnabled) Log.i(TAG, msg);
    }

    public static void error(String msg) {
        if (AppConfig.logEnabled) Log.e(TAG, msg);
    }
}

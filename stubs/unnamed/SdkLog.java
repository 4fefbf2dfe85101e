// Stand-in for the push SDK's internal logger, as called by SdkInitializer, CellCollector and
// CellRecord. The calls without arguments had their messages stripped, so they log nothing.
package unnamed;

import android.util.Log;

public class SdkLog {
    public static void verbose() {
    }

    public static void debug() {
    }

    public static void trace() {
    }

    public static void warn() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void infoException(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void errorException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

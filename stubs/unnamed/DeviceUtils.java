// Stand-in for the push SDK's internal device helpers, as called by SdkInitializer and
// CellCollector.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** There is no push service here to report screen use to. */
    public static boolean isActivityTrackingEnabled(Context context) {
        return false;
    }
}

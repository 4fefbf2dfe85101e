// Stand-in for the push SDK's internal activity-use tracker, as called by SdkInitializer. It is
// never enabled here (see DeviceUtils).
package unnamed;

import android.app.Application;

public class ActivityTracker {
    public static boolean enabled;

    public static void register(Application application) {
    }
}

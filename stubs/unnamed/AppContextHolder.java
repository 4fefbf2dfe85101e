// Stand-in for the push SDK's internal holder of the application context, as called by
// SdkInitializer.
package unnamed;

import android.content.Context;

public class AppContextHolder {
    public static Context context;

    public static void init(Context context) {
        AppContextHolder.context = context;
    }
}

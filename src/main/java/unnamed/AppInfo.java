/*
 * Reads this app's own version code, version name and package name from the package manager. The
 * two version lookups first resolve the package name through getPackageName, and each one logs a
 * lookup failure and returns a default instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class AppInfo {

    public static int getVersionCode(Context context) {
        // Returned unchanged when the package manager cannot find the package.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(getPackageName(context),
                            PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        // Returned unchanged when the package manager cannot find the package.
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(getPackageName(context),
                            PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getPackageName(Context context) {

        PackageInfo info = null;
        try {
            // Flags of 0 fetch only the basic package record, which is enough to read packageName.
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.packageName;
    }
}

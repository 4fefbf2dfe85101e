/*
 * Performs one-time SDK setup and publishes the app's identity in public static fields for other
 * classes. init reads the application info, version, icon and label, and may register activity
 * tracking. It then reads the app key and channel from manifest meta-data and validates the key.
 * Only a fully successful pass sets initialized, and later calls return true at once. A failed
 * pass returns false and leaves initialized unset, so the next call repeats the whole setup.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkInitializer {

    public static String packageName;

    private static final String[] strings;


    public static int appIcon = 0;
    public static String appKey;
    public static String channel;
    public static Context appContext;
    public static String appLabel;

    public static boolean debug = false;
    /**
     * Set only at the very end of a successful init.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    public static String versionName;
    public static int versionCode;
    public static boolean enabled = false;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        strings = decoded;
    }

    // XOR-decodes an obfuscated string literal with a five-value key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns false in three cases: the application info is missing, the key is empty, or the key
     * is not exactly 24 characters. Fields assigned earlier in that pass stay set.
     */
    public static boolean init(Context context) {
        boolean result = false;
        if (initialized.get()) {
            result = true;
        } else {
            SdkLog.verbose();
            // Runs before any check, so it happens even on passes that later fail.
            AppContextHolder.init(context.getApplicationContext());
            final ApplicationInfo ai = getApplicationInfo2(context);
            if (ai == null) {
                SdkLog.error(strings[1], strings[9]);
            } else {

                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    versionCode = info.versionCode;
                    versionName = info.versionName;
                    // Names longer than 30 characters are cut to their first 30. A null
                    // versionName throws here and is logged by the catch, after versionCode has
                    // already been stored.
                    if (versionName.length() > 30) {
                        versionName = versionName.substring(0, 30);
                    }
                } catch (Exception e) {
                    SdkLog.info(strings[1], strings[11]);
                }

                appContext = context.getApplicationContext();

                // Activity lifecycle callbacks need API level 14
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Registration happens only when the passed context is itself an Application.
                    // Otherwise ActivityTracker.enabled is left unchanged.
                    if (context instanceof Application) {
                        // The assignment stores the DeviceUtils result in ActivityTracker.enabled,
                        // and registration happens only when that result is true.
                        if (ActivityTracker.enabled = DeviceUtils.isActivityTrackingEnabled(context)) {
                            ActivityTracker.register((Application) context.getApplicationContext());
                        }
                    }
                }

                packageName = context.getPackageName();
                appIcon = ai.icon;
                // A missing icon is only logged, and setup continues.
                if (appIcon == 0) {
                    SdkLog.error(strings[1], strings[18]);
                }
                appLabel = context.getPackageManager().getApplicationLabel(ai).toString();
                Bundle bundle = null;
                try {
                    // A second lookup with GET_META_DATA. When the manifest declares no meta-data,
                    // bundle stays null and init still succeeds with appKey and channel unset.
                    final ApplicationInfo metaInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (metaInfo != null) {
                        bundle = metaInfo.metaData;
                    } else {
                        SdkLog.info(strings[1], strings[10]);
                    }
                } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                    SdkLog.errorException(strings[1], strings[0], localNameNotFoundException);
                }

                if (bundle != null) {
                    appKey = bundle.getString(strings[7]);
                    if (StringUtil.isEmpty(appKey)) {
                        SdkLog.error(strings[1], strings[4]);
                        return false;
                    }
                    // A 23-character key, for example, is logged together with the key and
                    // rejected.
                    if (appKey.length() != 24) {
                        SdkLog.error(strings[1], new StringBuilder(strings[3]).append(appKey).append(strings[15]).toString());
                        return false;
                    }
                    // Lowercasing uses the default locale, so the stored key may differ from the
                    // manifest value only in letter case.
                    appKey = appKey.toLowerCase(Locale.getDefault());
                    SdkLog.info(strings[1], new StringBuilder(strings[8]).append(appKey).toString());
                    // The channel is optional. An empty value is only logged.
                    channel = bundle.getString(strings[14]);
                    if (StringUtil.isEmpty(channel)) {
                        SdkLog.info(strings[1], strings[12]);
                    } else {
                        SdkLog.info(strings[1], new StringBuilder(strings[13]).append(channel).toString());
                    }
                } else {
                    SdkLog.info(strings[1], strings[6]);
                }

                // The two system properties are set only on API level 8.
                if (Build.VERSION.SDK_INT == 8) {
                    System.setProperty(strings[17], strings[5]);
                    System.setProperty(strings[2], strings[16]);
                }
                initialized.set(true);
                result = true;
            }

        }

        return result;
    }

    /**
     * Returns null when the package manager cannot find this package, after logging the exception
     * at info level.
     */
    private static ApplicationInfo getApplicationInfo2(final Context context) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            SdkLog.infoException(strings[1], strings[0], localNameNotFoundException);
        }
        return ai;
    }

}

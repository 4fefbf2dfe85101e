/*
 * Static settings shared across the app: server base URL, charset, log and cache switches, camera
 * folder, image name prefix and page size.
 */
package unnamed;

import android.os.Environment;

public class AppConfig
{
    public static String apiVersion = "1";
    
    public static String baseUrl = "http://payment.example/";
    public static String charset = "utf-8";
    
    public static Boolean logEnabled = true;
    public static Boolean cacheEnabled = true;
    
    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    public static final String cameraDir="" + Environment.getExternalStorageDirectory().toString() + "/yunshang/Camera/";
    public static String imagePrefix = "L_IMG";
	public static String pageSize = "10";
}

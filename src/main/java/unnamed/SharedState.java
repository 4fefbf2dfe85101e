/*
 * Process-wide static state and constants: pay category labels, the two id maps and the cap the
 * goods grid adapters use for selection, storage folders, help page URLs built on
 * AppConfig.baseUrl, and several string keys.
 */
package unnamed;

import android.os.Environment;

import java.util.HashMap;

public class SharedState
{
    public static String charset = "utf-8";
    
    public static String[] payCategories = { "网购", "货款", "旅游", "票务", "其它" };
    
    /**
     * Ids with is_add "0" that the user has selected; each id is stored as both key and value.
     */
    public static HashMap<String, String> addedIds = new HashMap<String, String>();

    /**
     * Server-added ids the user has deselected.
     */
    public static HashMap<String, String> removedIds = new HashMap<String, String>();
    
    /**
     * The adapters refuse new selections once add_count minus removed plus added reaches this
     * value.
     */
    public static int maxItems = 100;

	public static String cancelDotKey = "cancle_dot";
    
    public static String videoDir = "" + Environment.getExternalStorageDirectory().toString() + "/yunshang/Vedio/";
    public static final String imageDir = "" + Environment.getExternalStorageDirectory().toString() + "/yunshang/Image/";
    /**
     * Each help URL is fixed when the class loads, from the baseUrl value at that moment.
     */
    public static final String helpUrl1 = AppConfig.baseUrl + "wap.php/web/content/id/1";
    public static final String helpUrl2 = AppConfig.baseUrl + "wap.php/web/content/id/2";
    public static final String helpUrl3 = AppConfig.baseUrl + "wap.php/web/content/id/3";
    public static String messageKey = "message";
	public static String bankNoKey = "bank_no";
	public static String otherKey = "other";
	public static String incomeKey = "my_income";
	public static String orderManageKey = "order_form_manage";
}

/*
 * Names of two preference stores, and of the keys for the user id, access token and cash type kept
 * in them.
 */
package unnamed;

public class PrefKeys
{
    public static String userPrefsName = "sp_user";
    
    public static String cashTypePrefsName = "sp_cash_type";
    
    public static String uidKey =  "uid";
    
    public static String tokenKey =  "access_token";
    
    public static String cashTypeKey =  "cash_type";
}

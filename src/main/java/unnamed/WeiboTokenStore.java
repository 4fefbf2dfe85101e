/*
 * Saves and reloads a Weibo token (uid, access token and expiry) in the sina_weibo_android
 * preferences file. saveToken writes nothing when either argument is null. loadToken returns null
 * only for a null context. Otherwise it builds a token, filling empty strings and 0 for fields
 * never saved, so a missing token is not null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微博Token存储工具类
 */
public class WeiboTokenStore {
  /**
   * 保存微博的Token
   * 
   * @param context
   *            应用程序上下文环境
   * @param token
   *            WeiboToken对象
   */
  public static void saveToken(Context context, WeiboToken token) {
    if (context == null || token == null) {
      return;
    }
    SharedPreferences pref = context.getSharedPreferences(
        "sina_weibo_android", Context.MODE_APPEND);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("uid", token.getUid());
    editor.putString("access_token", token.getAccessToken());
    // The expiry is stored exactly as the token holds it, with no conversion of units here.
    editor.putLong("expires_in", token.getExpiresIn());
    editor.commit();
  }

  /**
   * 从存储中读取微博的Token
   * 
   * @param context
   *            应用程序上下文环境
   * @return 返回WeiboToken对象
   */
  public static WeiboToken loadToken(Context context) {
    if (context == null) {
      return null;
    }
    WeiboToken token = new WeiboToken();
    SharedPreferences pref = context.getSharedPreferences(
        "sina_weibo_android", Context.MODE_APPEND);
    token.setUid(pref.getString("uid", ""));
    token.setAccessToken(pref.getString("access_token", ""));
    token.setExpiresIn(pref.getLong("expires_in", 0));
    return token;
  }

}

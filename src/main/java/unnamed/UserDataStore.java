/*
 * Stores the logged-in user's data in SharedPreferences, with each kind in its own file. That
 * covers the remember-password flag, the username and password, and Gson JSON of the login data,
 * rate, cash type and shop info. Push messages and bank accounts go in files named after the
 * username that loadAccount returns, so those methods act per account only after saveAccount has
 * run. Each write uses commit(), which writes to disk synchronously on the calling thread. The
 * prefs field is only a scratch handle, reassigned by each method before use.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatia.payment.ui.info.Cash_Data;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.PushMessage;
import com.zaltatia.payment.ui.info.RateData;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 用户信息数据存储组件 单例，方便全局调用。
 */
public class UserDataStore {

  /**
   * Created on the first getInstance call, and holds that call's context from then on.
   */
  private static UserDataStore instance;
  private Context context;
  private SharedPreferences prefs;

  /**
   * prefs stays null here; each method opens the file it needs.
   */
  private UserDataStore(Context context) {
    super();
    this.context = context;
  }

  /**
   * 获取本类唯一对象
   *
   * @param context
   *            此参数为与此本类对象关联的上下文对象
   */
  public static UserDataStore getInstance(Context context) {
    // The context of the first call is the one kept; contexts passed on later calls are ignored,
    // and an Activity passed first would stay referenced as long as the singleton lives.
    if (instance == null) {
      synchronized (UserDataStore.class) {
        if (instance == null) {
          synchronized (UserDataStore.class) {
            instance = new UserDataStore(context);
          }
        }
      }
    }
    return instance;
  }

  /**
   * 保存记住密码的开关状态
   */
  public void setKeepPassword(boolean isKeepPassword) {
    prefs = context.getSharedPreferences("is_keep_password",
        Context.MODE_PRIVATE);

    prefs.edit()
        .putBoolean("is_keep_password", isKeepPassword)
        .commit();
  }

  /**
   * 加载记住密码的开关状态
   */
  public boolean isKeepPassword() {
    prefs = context.getSharedPreferences("is_keep_password",
        Context.MODE_PRIVATE);
    // Reads false when the flag has never been saved.
    return prefs.getBoolean("is_keep_password", false);
  }

  /**
   * 保存用户登录账户和密码
   */
  public void saveAccount(String username, String password) {
    prefs = context.getSharedPreferences("account_info",
        Context.MODE_PRIVATE);

    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("username", username);
    editor.putString("password", password);
    editor.commit();
  }

  /**
   * 加载用户登录账户和密码
   */
  public HashMap<String, String> loadAccount() {
    HashMap<String, String> hashMap = new HashMap<String, String>();
    prefs = context.getSharedPreferences("account_info",
        Context.MODE_PRIVATE);
    // Absent entries read as empty strings rather than null, so callers can use the values without
    // null checks.
    hashMap.put("username", prefs.getString("username", ""));
    hashMap.put("password", prefs.getString("password", ""));
    return hashMap;
  }

  /**
   * 将登录用户信息以JSON形式存储
   *
   * @param info
   *            LoginData
   */
  public void saveUserInfo(LoginData info) {
    Type type = new TypeToken<LoginData>() {
    }.getType();
    Gson gson = new Gson();
    // The TypeToken gives Gson the declared type to serialize with.
    String json = gson.toJson(info, type);

    prefs = context.getSharedPreferences("user_info",
        Context.MODE_PRIVATE);

    prefs.edit()
        .putString("user_info", json)
        .commit();
  }

  /**
   * 读取登录用户信息
   *
   * @return LoginData，未保存时为null
   */
  public LoginData loadUserInfo() {
    prefs = context.getSharedPreferences("user_info",
        Context.MODE_PRIVATE);
    LoginData userInfo = null;

    Type type = new TypeToken<LoginData>() {
    }.getType();
    Gson gson = new Gson();
    String JsonString = prefs.getString("user_info", "");
    // An empty string means nothing is saved or clearUserInfo has run, so null is returned;
    // otherwise Gson rebuilds the LoginData.
    if (!"".equals(JsonString)) {
      userInfo = gson.fromJson(JsonString, type);
    }
    return userInfo;
  }

  /**
   * 清除登录用户信息的sharepreferences
   */
  public void clearUserInfo() {
    prefs = context.getSharedPreferences("user_info",
        Context.MODE_PRIVATE);
    // Clearing the whole user_info file removes only this entry, since it is the file's one key;
    // account_info and the other files are untouched.
    prefs.edit().clear().commit();
  }

  public void saveRate(RateData rateData) {
    Gson gson = new Gson();
    Type type = new TypeToken<RateData>() {
    }.getType();
    String jsonString = gson.toJson(rateData, type);
    // The rate lives in its own levelfree file, so clearing user or shop info leaves it in place.
    prefs = context.getSharedPreferences("levelfree",
        Context.MODE_PRIVATE);
    prefs.edit().putString("levelfree", jsonString).commit();
  }

  /**
   * 获取费率信息
   */
  public RateData loadRate() {
    RateData rateData = null;
    Gson gson = new Gson();
    Type type = new TypeToken<RateData>() {
    }.getType();
    prefs = context.getSharedPreferences("levelfree",
        Context.MODE_PRIVATE);
    // Uses null as the absent default, not "" as loadUserInfo and loadShopInfo do; null is
    // returned when no rate is saved.
    String jsonString = prefs.getString("levelfree", null);
    if (jsonString != null) {
      rateData = gson.fromJson(jsonString, type);
    }
    return rateData;
  }

  /**
   * 将收款类别存储
   *
   * @param info
   *            Cash_Data
   */
  public void saveCashData(Cash_Data info) {
    Gson gson = new Gson();
    Type type = new TypeToken<Cash_Data>() {
    }.getType();
    String jsonString = gson.toJson(info, type);
    // File and key names come from PrefKeys.
    prefs = context.getSharedPreferences(PrefKeys.cashTypePrefsName,
        Context.MODE_PRIVATE);
    prefs.edit().putString(PrefKeys.cashTypeKey, jsonString).commit();
  }

  /**
   * Adds a new unread message at the front of the current user's list and saves the list. New ids
   * are one more than the id at index 0: with ids 5, 4, 3 stored, the new message gets 6, and an
   * absent or empty list starts at 0. The stored ids must parse as integers, or parseInt throws
   * NumberFormatException.
   */
  public void addMessage(String message, String title, int ty, int no_id) {
    HashMap<String, String> info = this.loadAccount();
    ArrayList<PushMessage> messageInfos = loadMessages();
    if (messageInfos == null) {
      messageInfos = new ArrayList<PushMessage>();
    }
    PushMessage messageInfo = new PushMessage();
    messageInfo.setContent(message);
    messageInfo.setRead(false);
    messageInfo.setTitle(title);
    messageInfo.setType(ty);
    messageInfo.setNo_id(no_id);
    if (messageInfos.size() == 0) {
      messageInfo.setId("0");
    } else {
      messageInfo.setId(""
          + (Integer.parseInt(messageInfos.get(0)
          .getId()) + 1));
    }
    // Stored as text holding whole seconds since the epoch, e.g. 1700000000123 ms becomes
    // "1700000000".
    messageInfo.setAddtime("" + System.currentTimeMillis() / 1000);
    messageInfos.add(0, messageInfo);

    Gson gson = new Gson();
    Type type = new TypeToken<ArrayList<PushMessage>>() {
    }.getType();
    // The file is named after the saved username, so each account keeps its own list under
    // SharedState.messageKey.
    prefs = context.getSharedPreferences(info.get("username"),
        Context.MODE_PRIVATE);
    String s = gson.toJson(messageInfos, type);
    Logger.info("messgae:" + s);
    prefs.edit().putString(SharedState.messageKey, s).commit();
  }

  /**
   * Deletes the messages whose numeric ids are in indexs; these are ids, not list positions.
   * Matches are gathered first and then dropped together with removeAll, because removing inside
   * the loop would shift the indices. Nothing is written when no list is stored.
   */
  public void removeMessages(ArrayList<Integer> indexs) {
    HashMap<String, String> info = this.loadAccount();
    ArrayList<PushMessage> messageInfos = loadMessages();
    ArrayList<PushMessage> message = new ArrayList<PushMessage>();
    if (messageInfos != null) {

      for (int index = 0; index < indexs.size(); index++) {
        for (int i = 0; i < messageInfos.size(); i++) {

          Logger.info("pro id="
              + Integer.parseInt(messageInfos.get(i).getId())
              + ",back id=" + String.valueOf(indexs.get(index)));
          if (Integer.parseInt(messageInfos.get(i).getId()) == indexs
              .get(index)) {
            message.add(messageInfos.get(i));
          }
        }
      }
      // The gathered objects come from messageInfos itself, so removeAll finds each of them.
      messageInfos.removeAll(message);
      Logger.info("size ss:" + messageInfos.size());
      Gson gson = new Gson();
      Type type = new TypeToken<ArrayList<PushMessage>>() {
      }.getType();
      String s = gson.toJson(messageInfos, type);
      prefs = context.getSharedPreferences(info.get("username"),
          Context.MODE_PRIVATE);
      prefs.edit().putString(SharedState.messageKey, s).commit();
    }
  }

  /**
   * 保存当前用户的推送消息列表
   */
  public void saveMessages(ArrayList<PushMessage> messages) {
    // Overwrites the current user's whole list with messages.
    HashMap<String, String> info = this.loadAccount();
    Gson gson = new Gson();
    Type type = new TypeToken<ArrayList<PushMessage>>() {
    }.getType();
    String s = gson.toJson(messages, type);
    prefs = context.getSharedPreferences(info.get("username"),
        Context.MODE_PRIVATE);
    prefs.edit().putString(SharedState.messageKey, s).commit();
  }

  /**
   * Returns null when nothing is stored for the current username. Otherwise it returns the decoded
   * list with every select flag reset to false, so selection state is not carried across loads.
   */
  public ArrayList<PushMessage> loadMessages() {
    HashMap<String, String> info = this.loadAccount();
    Gson gson = new Gson();
    ArrayList<PushMessage> messageInfos = null;
    Type type = new TypeToken<ArrayList<PushMessage>>() {
    }.getType();
    prefs = context.getSharedPreferences(info.get("username"),
        Context.MODE_PRIVATE);
    String s = prefs.getString(SharedState.messageKey, null);
    if (s != null) {
      messageInfos = gson.fromJson(s, type);
      for (int i = 0; i < messageInfos.size(); i++) {
        messageInfos.get(i).setSelect(false);
      }

    }

    return messageInfos;
  }

  /**
   * True when no list is stored or when each message is read; stops at the first unread one.
   */
  public boolean isAllRead() {
    boolean isRead = true;
    ArrayList<PushMessage> list = loadMessages();
    if (list != null) {
      for (int j = 0; j < list.size(); j++) {
        PushMessage message = list.get(j);
        if (message.isRead() == false) {
          return false;
        }
      }
    }
    return isRead;
  }

  /**
   * Returns the first message whose no_id matches, or null when none matches or no list exists.
   * Each call rereads and decodes the whole list.
   */
  public PushMessage findMessage(int no_id) {
    PushMessage pushMessage = null;

    ArrayList<PushMessage> list = loadMessages();
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        PushMessage p = list.get(i);
        if (p.getNo_id() == no_id) {
          pushMessage = p;
          break;
        }
      }
    }
    return pushMessage;
  }

  public void saveBankAccount(String account) {
    Logger.debug(account);
    HashMap<String, String> info = this.loadAccount();
    // The per-user file name is the username with "bank" appended.
    prefs = context.getSharedPreferences(info.get("username") + "bank",
        Context.MODE_PRIVATE);
    // The account serves as both key and value, so the file works as a set of accounts already
    // saved.
    prefs.edit().putString(account, account).commit();
    Logger.debug("coming");

  }

  public boolean isBankAccountExist(String account) {
    boolean isExist = false;

    HashMap<String, String> info = this.loadAccount();
    prefs = context.getSharedPreferences(info.get("username") + "bank",
        Context.MODE_PRIVATE);

    // An absent key reads as "", which equals account only when account is itself empty.
    String s = prefs.getString(account, "");
    if (s.equals(account)) {
      isExist = true;
    }
    Logger.debug("isExist=" + isExist);

    return isExist;
  }

  /**
   * 将店铺信息存储
   *
   */
  public void saveShopInfo(ShopInfo info) {
    Type type = new TypeToken<ShopInfo>() {
    }.getType();
    Gson gson = new Gson();
    String json = gson.toJson(info, type);

    prefs = context.getSharedPreferences("shop_info", Context.MODE_PRIVATE);

    prefs.edit()
        .putString("shop_info", json)
        .commit();
  }

  /**
   * 从sharepreferences中读取店铺信息
   *
   */
  public ShopInfo loadShopInfo() {
    // Mirrors loadUserInfo: an empty or absent entry gives null.
    prefs = context.getSharedPreferences("shop_info", Context.MODE_PRIVATE);
    ShopInfo shopInfo = null;

    Type type = new TypeToken<ShopInfo>() {
    }.getType();
    Gson gson = new Gson();
    String JsonString = prefs.getString("shop_info", "");
    if (!"".equals(JsonString)) {
      shopInfo = gson.fromJson(JsonString, type);
    }
    return shopInfo;
  }

  /**
   * 清除店铺信息的sharepreferences
   */
  public void clearShopInfo() {
    prefs = context.getSharedPreferences("shop_info", Context.MODE_PRIVATE);
    // Empties the whole shop_info file.
    prefs.edit().clear().commit();
  }
}

// Stand-in for the push SDK's facade (JPush's JPushInterface): its broadcast actions, extra keys,
// init, setDebugMode and setAliasAndTags. There is no push server here, so nothing is ever
// broadcast to MyReceiver; setAliasAndTags keeps the alias and tags locally and answers at once.
package unnamed;

import android.content.Context;

import java.util.Set;

public class PushConstants {
    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICH_PUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String REGISTRATION_ID_KEY = "cn.jpush.android.REGISTRATION_ID";
    public static final String MESSAGE_KEY = "cn.jpush.android.MESSAGE";
    public static final String EXTRAS_KEY = "cn.jpush.android.EXTRA";
    public static final String NOTIFICATION_ID_KEY = "cn.jpush.android.NOTIFICATION_ID";
    public static final String MSG_ID_KEY = "cn.jpush.android.MSG_ID";
    public static final String CONNECTED_KEY = "cn.jpush.android.CONNECTION_CHANGE";

    /** The alias and tags last set, kept where a run or test can read them. */
    public static String alias;
    public static Set<String> tags;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Code 0 is the SDK's success code. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, PushTagCallback callback) {
        PushConstants.alias = alias;
        PushConstants.tags = tags;
        callback.onResult(0, alias, tags);
    }
}

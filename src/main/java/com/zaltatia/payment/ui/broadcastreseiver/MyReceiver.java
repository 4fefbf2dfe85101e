/*
 * Receives push-library broadcasts and branches on the intent action. A custom message is parsed
 * from JSON into MessageInfo. Type 1 saves a bank account; other types are stored in
 * UserDataStore, and types 0, 2, 3 and 4 are also announced by a broadcast named by a SharedState
 * key. Opening a notification checks the foremost task: it starts WelcomeActivity, or, when a
 * non-launcher activity is on top, clears the red dot and opens MessageCenterContentActivity with
 * the message id. Every other action is only logged.
 */
package com.zaltatia.payment.ui.broadcastreseiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatia.payment.ui.activity.MessageCenterContentActivity;
import com.zaltatia.payment.ui.activity.WelcomeActivity;
import com.zaltatia.payment.ui.info.MessageInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.Logger;
import unnamed.PushConstants;
import unnamed.SharedState;
import unnamed.UserDataStore;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The bundle is read before any action is checked, both in the log line and for msg_id, so
        // every intent reaching this receiver must carry extras.
        Bundle bundle = intent.getExtras();
        Logger.log("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));
        // Read once for all branches. The message branch stores it with the message, and the
        // notification-opened branch passes it on as "no_id". A missing key gives 0.
        int msg_id = bundle.getInt(PushConstants.MSG_ID_KEY, 0);
        if (PushConstants.ACTION_REGISTRATION.equals(intent.getAction())) {
            String regId = bundle.getString(PushConstants.REGISTRATION_ID_KEY);
            Logger.log("[MyReceiver] 接收Registration Id : " + regId);

        } else if (PushConstants.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.log("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(PushConstants.MESSAGE_KEY));
            String message = bundle.getString(PushConstants.MESSAGE_KEY);
            String extra = bundle.getString(PushConstants.EXTRAS_KEY);
            int notifactionId = bundle.getInt(PushConstants.NOTIFICATION_ID_KEY);
            Logger.log("message=" + message + ",extra=" + extra + ",notifactionId=" + notifactionId);

            Gson gson = new Gson();
            // 指定为 MessageInfo 类型;
            Type type = new TypeToken<MessageInfo>() {
            }.getType();
            // Gson returns null for a null or empty message, and a message that is not valid JSON
            // is only logged. In both cases nothing is stored or broadcast.
            MessageInfo messageInfo = null;
            try {
                messageInfo = gson.fromJson(message, type);
            } catch (JsonParseException e) {
                Logger.log("[MyReceiver] 无法解析自定义消息: " + e);
            }
            if (messageInfo != null) {
                // The type arrives as text. Type 1 replaces the saved bank account and is not
                // added to the message list. Every other type is stored as a message under msg_id.
                // A missing or non-numeric type is only logged.
                int typenumber;
                try {
                    typenumber = Integer.parseInt(messageInfo.getType());
                } catch (NumberFormatException e) {
                    Logger.log("[MyReceiver] 无效的消息类型: " + messageInfo.getType());
                    return;
                }
                if (typenumber == 1) {
                    UserDataStore.getInstance(context.getApplicationContext()).saveBankAccount(messageInfo.getContent());
                } else {
                    UserDataStore.getInstance(context.getApplicationContext()).addMessage(messageInfo.getContent(), messageInfo.getTitle(), typenumber, msg_id);

                    // One intent is built per stored message, but the switch gives it an action
                    // and sends it only for types 0, 2, 3 and 4. A type such as 5 or -1 is stored
                    // without any broadcast.
                    Intent intent2 = new Intent();
                    switch (typenumber) {
                        case 0:
                            intent2.setAction(SharedState.incomeKey);
                            context.sendBroadcast(intent2);

                            break;
                        case 2:
                            intent2.setAction(SharedState.orderManageKey);
                            context.sendBroadcast(intent2);

                            break;
                        // Types 3 and 4 share the same broadcast action.
                        case 3:
                        case 4:
                            intent2.setAction(SharedState.otherKey);
                            context.sendBroadcast(intent2);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else if (PushConstants.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.log("[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(PushConstants.NOTIFICATION_ID_KEY);
            Logger.log("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (PushConstants.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.log("[MyReceiver] 用户点击打开了通知");

            // Looks only at the foremost task. No reported task, or a top activity whose class name
            // contains "Launcher", means the app is treated as not running.
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = manager
                    .getRunningTasks(1);
            ActivityManager.RunningTaskInfo rti = (runningTasks == null || runningTasks.isEmpty()) ? null : runningTasks.get(0);
            ComponentName com = rti == null ? null : rti.topActivity;
            Logger.log("com:" + (com == null ? null : com.getClassName()));
            // Starting from an empty string when there is no top activity keeps the buffer from
            // being built on null; that case is already routed to the welcome screen by the com ==
            // null test.
            StringBuffer sb = new StringBuffer(com == null ? "" : com.getClassName());
            if (com == null || sb.indexOf("Launcher") != -1) {
                //app未启动
                Intent intent2 = new Intent(context, WelcomeActivity.class);
                // NEW_TASK is required to start an activity from a receiver context, which is not
                // an activity. CLEAR_TOP removes activities above an existing instance of the
                // target.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent2);

            } else {
                //app已经启动
                Intent toMessageCenterContentActivity = new Intent(context, MessageCenterContentActivity.class);
                toMessageCenterContentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // These extras tell the content screen it was opened from a push: flag 0, from
                // "receive", and the msg_id read at the top under "no_id".
                Bundle bundle2 = new Bundle();
                bundle2.putInt("flag", 0);
                bundle2.putString("from", "receive");
                bundle2.putInt("no_id",msg_id);
                //消除小红点
                Intent intent2 = new Intent();
                intent2.setAction(SharedState.cancelDotKey);
                context.sendBroadcast(intent2);
                toMessageCenterContentActivity.putExtras(bundle2);
                context.startActivity(toMessageCenterContentActivity);
            }
        } else if (PushConstants.ACTION_RICH_PUSH_CALLBACK.equals(intent.getAction())) {
            Logger.log("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(PushConstants.EXTRAS_KEY));

        } else if (PushConstants.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Read from the intent itself rather than the bundle, defaulting to false when the
            // extra is absent.
            boolean connected = intent.getBooleanExtra(PushConstants.CONNECTED_KEY, false);
            Logger.log("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.log("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        // Each extra becomes a "\nkey:K, value:V" line. The notification id is read as an int and
        // the connection flag as a boolean. Every other key goes through getString, which gives
        // null for a non-String value, so an int stored under any other key prints as value:null.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(PushConstants.NOTIFICATION_ID_KEY)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(PushConstants.CONNECTED_KEY)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}

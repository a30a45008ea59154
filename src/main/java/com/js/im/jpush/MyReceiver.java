/*
 * Receives JPush broadcasts and acts on them by action string. A new registration id prompts the
 * IM module to register with the server, but only while a user is logged in. An opened
 * notification first asks the main module to start its activity, then hands the notification's
 * extra JSON to MessageDelivery.dispatch. Custom message, received notification, rich push
 * callback, connection change and unknown actions are mainly logged. printBundle turns the intent
 * extras into a readable multi-line debug dump. The whole handler runs inside one catch-all, so
 * any failure is logged instead of escaping onReceive.
 */
package com.js.im.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.IMEntrance;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including a NullPointerException when the intent carries no extras, is
        // logged by the catch below and never rethrown.
        try {
            Bundle bundle = intent.getExtras();
            // The string concatenation, and so printBundle, runs before logDebug is called, so a
            // null bundle fails here and goes straight to the catch.
            LogUtils.logDebug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
                //send the Registration Id to your server...
                if (UserSession.isLoggedIn()) {
                    // The registration id is only logged; registerJPushToServer takes no argument.
                    IMEntrance imEntrance = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
                    if (imEntrance != null) {
                        imEntrance.registerJPushToServer();
                    }
                }
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt returns 0 when the key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                LogUtils.logDebug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + message);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 用户点击打开了通知");
                // This runs before dispatch, so the main screen is requested first and the detail
                // screen after it.
                MainAppInterface mainAppInterface = (MainAppInterface) PluginManager.get()
                        .getEntrance(PluginManager.Module.MAIN);
                if (mainAppInterface != null) {
                    mainAppInterface.startMainActivityIfNecessary(context);
                }
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                // Null or empty extras skip dispatch. Otherwise dispatch handles its own JSON
                // errors, so a bad payload does not reach this catch.
                if (!TextUtils.isEmpty(extras)) {
                    MessageDelivery.dispatch(context, extras);
                }
                LogUtils.logDebug(TAG, "[MyReceiver] 用户点击打开了通知 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.logDebug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.logWarn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.logDebug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "[MyReceiver] onReceive failed for " + intent.getAction() + ": " + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Keys with int or boolean values need their typed getters; read with getString they would
        // print as null.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA logs an info line and adds nothing to the dump.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.logInfo(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    // Each top-level key of EXTRA becomes its own line. For example, EXTRA {"a":1}
                    // yields "\nkey:cn.jpush.android.EXTRA, value: [a - 1]".
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure drops only this key's output, and the loop moves on to the
                    // remaining bundle keys.
                    LogUtils.logError(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key is read as a string, so a non-string value appears as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}

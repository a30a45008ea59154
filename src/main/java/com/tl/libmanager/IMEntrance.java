/*
 * Defines the contract of the instant-messaging module, reached through
 * PluginManager.getImEntrance: IM account login and logout, opening a chat, an unread flag, and
 * JPush setup and server registration.
 */
package com.tl.libmanager;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface IMEntrance extends ModuleEntrance {

    Fragment getChatRecordFragment();

    void login(Context context, String imAccount);

    void login(Context context, String imAccount, String headPhone);

    void loginToChat(Context context, String imAccount, String nickName, String photoUrl, int type);

    void chat(Context context, String imAccount, String nickName, String photoUrl, int type);

    void logOff(Context context);

    boolean hasUnReadMessage();

    void saveOrUpdateServiceNative(String key, String value);

    void initJPush(Context context);

    String getJPushId(Context context);

    void registerJPushToServer();

    /**
     * The method returns nothing, so the outcome of unregistering can only come back through the
     * listener.
     */
    void unRegisterJPushToServer(UnRegisterJPushListener listener);

    interface UnRegisterJPushListener {
        void unRegisterJPushSuccess();

        void unRegisterJPushFailed();
    }

    interface OnLoginListener {
        void onLogging();

        void onLogged();

        void onLoginSuccess();

        void onLoginFailed();

        void onConnectionClosedOnConflictError();
    }
}

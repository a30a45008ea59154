/*
 * Defines the message module's contract for customer-service setup, listener registration,
 * login-state checks, unread counts and logout.
 */
package com.tl.libmanager;

import android.app.Activity;
import android.content.Context;

public interface MessageEntrance extends ModuleEntrance {

    void customerInit(Context context);

    void registerCustomerServiceListener();

    /**
     * No method here returns a count, so callers receive counts as an int through this listener's
     * onMessage.
     */
    void initCustomerServiceListener(Activity context, OnReceiveCustomerServiceMessageListener serviceMessageListener);

    void unRegisterCustomerServiceListener();

    void checkLoginStates(Context activity, String msg);

    void getUnreadMsgsCount(Context context);

    void exitLogin(Context context, boolean isThird);

    interface OnReceiveCustomerServiceMessageListener {
        void onMessage(int count);
    }
}

/*
 * Implements the IMEntrance contract as one entry point to the messaging library. Login and logoff
 * go to SmackService, opening a conversation starts ChatActivity, and the history screen is a new
 * ChatRecordFragment. The customer-service conversation is kept in the local database through
 * IMDB, and each change is announced with EventBus events so open screens can refresh. JPush setup
 * reads the device registration ID and registers or unregisters it with the server through Net,
 * reporting results to the log and to an optional listener.
 */
package com.js.im;

import retrofit2.Call;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.js.im.chat.ChatActivity;
import com.js.im.chat.ChatChangedEvent;
import com.js.im.chat.record.ChatRecordFragment;
import com.js.im.network.Net;
import com.js.im.smack.SmackService;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.MessageEvent;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.IMEntrance;

public class LibEntrance implements IMEntrance {

    @Override
    public void login(Context context, String fromUser) {
        // With one argument the user id is also used as the password.
        login(context, fromUser, fromUser);
    }

    @Override
    public void login(Context context, String fromUser, String password) {
        SmackService.start(context, fromUser, password);
    }

    @Override
    public void loginToChat(Context context, String fromUser, String toUser, String nickName, int isService) {
        // Starts the chat service and passes the chat target, and here too the user id doubles as
        // the password.
        SmackService.start(context, fromUser, fromUser, toUser, nickName, isService);
    }

    @Override
    public void chat(Context context, String fromUser, String toUser, String nickName, int isService) {
        ChatActivity.start(context, fromUser, toUser, nickName, isService);
    }

    @Override
    public void logOff(Context context) {
        SmackService.logOff(context);
    }

    @Override
    public Fragment getChatRecordFragment() {
        return new ChatRecordFragment();
    }

    @Override
    public void saveOrUpdateServiceNative(String toUserId, String nickName) {
        // Replaces the customer-service row instead of updating it: any old row is deleted and
        // both events are posted first, then a fresh row is saved and announced.
        ChatMessage serviceMessage = IMDB.getCustomerServiceChatMessageFromDB();
        if (serviceMessage != null) {
            IMDB.delete(serviceMessage);
            EventBusHelper.post(new ChatChangedEvent(serviceMessage, 2));
            EventBusHelper.post(new MessageEvent(0));
        }
        ChatMessage message = new ChatMessage();
        // Carries over the previous row's content so the last message text survives the
        // replacement; with no earlier row the content is empty.
        message.setContent(serviceMessage != null ? serviceMessage.getContent() : "");
        message.setToUserId(toUserId);
        message.setBindUserId(UserSession.getCurrentUserId());
        message.setIsService(1);
        // Saved as read, so this row alone never makes hasUnreadMessage return true.
        message.setIsRead(true);
        // The service user is recorded as the sender as well as the target.
        message.setSender(toUserId);
        message.setNickName(nickName);
        IMDB.save(message);
        // Posted after save so listeners that query the database find the new row.
        EventBusHelper.post(new ChatChangedEvent(message));
        EventBusHelper.post(new MessageEvent(0));
    }

    @Override
    public boolean hasUnReadMessage() {
        return IMDB.hasUnreadMessage();
    }

    @Override
    public void initJPush(Context context) {
        JPushInterface.setDebugMode(AppEnv.isDebuggable());
        JPushInterface.init(context);
    }

    @Override
    public String getJPushId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    @Override
    public void registerJPushToServer() {
        // The registration ID is read with the application-wide context. An empty ID means there
        // is nothing to register, so no request is sent.
        String jpushId = getJPushId(AppEnv.context);
        if (TextUtils.isEmpty(jpushId)) {
            return;
        }
        LogUtils.logInfo("jpushId", jpushId);
        Net.registerJPushToServer(jpushId, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                LogUtils.logInfo("registerJPushToServer", "success");
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse response) {
                LogUtils.logInfo("registerJPushToServer", "failed");
            }
        });
    }

    @Override
    public void unRegisterJPushToServer(final UnRegisterJPushListener listener) {
        // The listener may be null. A reply that arrives but reports isSuccessful() false is
        // passed to the listener as a failure, the same as a failed request.
        Net.unRegisterJPushToServer(new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                LogUtils.logInfo("unRegisterJPushToServer", "success");
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.unRegisterJPushSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.unRegisterJPushFailed();
                    }
                }
            }

            @Override
            public void onFailed(Call<BaseBean> call, ErrorResponse response) {
                LogUtils.logInfo("unRegisterJPushToServer", "failed");
                if (listener != null) {
                    listener.unRegisterJPushFailed();
                }
            }
        });
    }


}

/*
 * Turns an incoming XMPP chat message into a stored, unread chat record and a system notification.
 * send runs only for messages that pass ChatManager.verifyReceivedMessage. It calls
 * updateChatMessage, which takes the sender from the local part of the sender's bare JID and reads
 * an optional isService flag from a "chat_user" extension. It merges both into the sender's stored
 * ChatMessage, saves it and posts change events. send then shows a high-priority notification that
 * opens ChatActivity for that sender, and cancel removes it by the same shared id.
 */
package com.js.im.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.js.im.IMDB;
import com.js.im.R;
import com.js.im.chat.ChatActivity;
import com.js.im.chat.ChatChangedEvent;
import com.js.im.chat.ChatManager;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.MessageEvent;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.commonlibrary.ui.session.UserSession;

import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jxmpp.jid.BareJid;

public class SmackNotification {
    /**
     * Shared by send and cancel; because notify reuses this id, each new chat message replaces the
     * visible notification instead of adding another.
     */
    public static final int NOTIFICATION_TYPE_SMACK_CHAT = 1001;

    public static void cancel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_TYPE_SMACK_CHAT);
    }

    public static void send(Context context, Message message, Class<?> destActivity) {
        // Messages that fail verification cause no database update, no events and no notification.
        if (ChatManager.verifyReceivedMessage(message)) {
            // The record is saved and broadcast before the notification is built, and its sender
            // id, nickname and service flag then feed the title and the intent.
            ChatMessage chatMessage = updateChatMessage(message);
            // Only when the logged-in user is not a service account and the sender is flagged as
            // service is the sender's id stored as the service id.
            if (!UserSession.isCurrentService() && chatMessage.isService()) {
                CustomerServiceHelper.saveServiceId(new PrefStore(context), chatMessage.getToUserId());
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            // The intent carries the receiver name, the sender's id, nickname and service flag, so
            // tapping opens the conversation with this sender.
            Intent intent = ChatActivity.newIntent(context, ChatManager.getReceiverName(message), chatMessage.getToUserId(), chatMessage.getNickName(), chatMessage.getIsService());

            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent built
            // this way, so the notification always opens the latest sender's chat.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentTitle(chatMessage.getNickName())// 设置通知栏标题
                    .setContentText(message.getBody()) // 设置通知栏显示内容
                    .setContentIntent(null) // 设置通知栏点击意图
                    .setAutoCancel(true)    //点开后消失
                    .setContentIntent(pendingIntent)
                    .setTicker(context.getString(R.string.notification_new_message)) //通知首次出现在通知栏，带上升动画效果的
                    .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)//设置该通知优先级
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                    .setSmallIcon(R.drawable.ic_launcher_notification);//设置通知小ICON

            notificationManager.notify(NOTIFICATION_TYPE_SMACK_CHAT, builder.build());   //id唯一，通知刷新
        }
    }

    /**
     * 更新聊天消息
     *
     * @param packet message
     * @return ChatMessage
     */
    public static ChatMessage updateChatMessage(Message packet) {
        // Debug logging only; the result does not depend on it.
        LogUtils.logDebug("PushTest", packet.toString());
        LogUtils.logDebug("PushTest", packet.getType().toString());
        LogUtils.logDebug("PushTest", "" + packet.getExtension("extension"));
        LogUtils.logDebug("PushTest", "" + packet.getExtension("extension"));
        LogUtils.logDebug("PushTest", "" + packet.getExtension("extension"));

        // Stays empty when the packet has no sender or the bare JID has no local part.
        String from = "";
        // Each level is null-checked; for a sender "42@localhost/phone" the bare JID is
        // "42@localhost" and from becomes "42".
        if (packet.getFrom() != null) {
            BareJid bareJid = packet.getFrom().asBareJid();
            if (bareJid != null) {
                if (bareJid.getLocalpartOrNull() != null) {
                    from = bareJid.getLocalpartOrNull().toString();
                }
            }
        }

        // Integer.MIN_VALUE marks that the message carried no service flag
        int isService = Integer.MIN_VALUE;

        // Looks for element "chat_user" in namespace "extension"; if it is absent or not a
        // StandardExtensionElement, isService keeps its sentinel.
        ExtensionElement statusExtension = packet.getExtension("chat_user", "extension");

        if (statusExtension != null && statusExtension instanceof StandardExtensionElement) {
            StandardExtensionElement standardExtension = (StandardExtensionElement) statusExtension;

            List<StandardExtensionElement> elements = standardExtension.getElements("isService", "extension");

            if (elements != null && !elements.isEmpty()) {
                for (StandardExtensionElement e : elements) {
                    // Takes the first child named isService whose text is an integer, for example
                    // "1" gives 1; non-integer text is skipped and the loop moves on.
                    if ("isService".equals(e.getElementName()) && BigDecimalUtils.isInteger(e.getText())) {
                        isService = BigDecimalUtils.toInt(e.getText());
                        break;
                    }
                }
            }
        }

        // The stored record is looked up by the sender's local part.
        ChatMessage chatMessage = IMDB.getChatMessageFromDB(from);

        // A new record uses the local part as sender, nickname and target id, binds to the current
        // user, and defaults a missing service flag to 0.
        if (chatMessage == null) {
            chatMessage = new ChatMessage();
            chatMessage.setSender(from);
            chatMessage.setNickName(from);
            chatMessage.setIsService(isService == Integer.MIN_VALUE ? 0 : isService);
            chatMessage.setToUserId(from);
            chatMessage.setBindUserId(UserSession.getCurrentUserId());
            chatMessage.setMessageNativeType(0);
        } else {
            // An existing record keeps its stored flag unless this message carried one, so
            // flag-less messages never reset it.
            if (isService != Integer.MIN_VALUE) {
                chatMessage.setIsService(isService);
            }
        }

        // The record takes this message's body and is marked unread before saving.
        chatMessage.setContent(packet.getBody());
        chatMessage.setIsRead(false);
        IMDB.save(chatMessage);
        // Events are posted after the save, so subscribers that re-read the database see the new
        // content.
        EventBusHelper.post(new ChatChangedEvent(chatMessage));
        EventBusHelper.post(new MessageEvent(0));
        return chatMessage;
    }
}

/*
 * Wraps a one-to-one XMPP chat over a TCP connection between two users on the SERVICE_NAME domain.
 * The constructor builds both JIDs and opens the chat through the chat2 ChatManager. send builds a
 * chat-type message tagged with the current service type and reports success or failure to an
 * optional OnChatListener. newIncomingMessage hands matching messages to that listener, or shows a
 * system notification when none is attached. offLine and close only detach the listener, so later
 * matching messages become notifications.
 */
package com.js.im.smack;

import android.content.Context;
import android.support.annotation.NonNull;

import com.js.im.chat.ChatActivity;
import com.js.im.notification.SmackNotification;
import com.js.im.smack.listener.OnChatListener;
import com.tl.commonlibrary.ui.session.UserSession;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class SmackChat implements IncomingChatMessageListener {
    private Chat chat;
    private OnChatListener chatListener;
    private EntityBareJid toJid;
    private EntityBareJid fromJid;
    private Context context;
    private String toUserName;
    private String fromUserName;

    public SmackChat(Context context, @NonNull XMPPTCPConnection connection, @NonNull String fromUserName, @NonNull String toUserName) {
        this.toUserName = toUserName;
        this.context = context;
        this.fromUserName = fromUserName;

        try {
            // If either name fails stringprep, the exception is printed and that JID stays null.
            toJid = JidCreate.entityBareFrom(toUserName + '@' + Constant.SERVICE_NAME);
            fromJid = JidCreate.entityBareFrom(fromUserName + '@' + Constant.SERVICE_NAME);

        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        // The chat is only opened when the recipient JID was built; otherwise chat stays null.
        if (toJid != null) {
            ChatManager chatManager = ChatManager.getInstanceFor(connection);
            chat = chatManager.chatWith(toJid);
        }
    }

    public String getToUserName() {
        return toUserName;
    }

    public void send(String content) {

        Message message = new Message();
        message.setBody(content);
        message.setTo(toJid);
        message.setType(Message.Type.chat);
        // The extension carries the current user's service type, so the receiving side can tell
        // whether the sender is a service account.
        StatusExtension statusExtension = new StatusExtension();
        statusExtension.setIsService(UserSession.getCurrentServiceType());
        message.addExtension(statusExtension);

        try {
            // Success is reported only after chat.send returns; a lost connection or an
            // interruption reports failure with the same message object.
            chat.send(message);
            if (chatListener != null) {
                chatListener.onSendMessageResultSuccess(message);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onSendMessageResultFailed(message);

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onSendMessageResultFailed(message);

            }
        }
    }

    public void setChatListener(OnChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public OnChatListener getChatListener() {
        return chatListener;
    }

    public void removeChatListener() {
        this.chatListener = null;
    }

    public void offLine() {
        removeChatListener();
    }

    public void close() {
        removeChatListener();
    }

    @Override
    public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
        // Accepts only messages for this exact Chat instance whose sender local part equals the
        // recipient's, for example "42@localhost" for toUserName "42".
        if (this.chat == chat && this.toJid.getLocalpart().toString().equals(from.getLocalpart().toString())) {
            if (chatListener != null) {
                chatListener.onReceiveMessage(message);
            } else {
                // With no listener attached, such as after offLine or close, the message is
                // surfaced as a notification instead.
                SmackNotification.send(context, message, ChatActivity.class);
            }
        }
    }
}

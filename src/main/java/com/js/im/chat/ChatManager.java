/*
 * Filters incoming XMPP messages to those meant for the current account. It compares the localpart
 * of the recipient's bare JID with the logged-in mobile, or with the stored guest name when nobody
 * is logged in.
 */
package com.js.im.chat;

import android.text.TextUtils;

import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;
import com.tl.commonlibrary.ui.session.UserSession;

import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.BareJid;

public class ChatManager {
    /**
     * 查看是否是接收本人消息或本人进入的服务接待人
     */
    public static boolean verifyReceivedMessage(Message message) {
        String receiver = getReceiverName(message);
        String currentUsername;
        if (UserSession.isLoggedIn()) {
            currentUsername=UserSession.getCurrentMobile();
        } else {
            currentUsername= CustomerServiceHelper.getUnLoginUserName(PrefStore.getInstance());
        }
        // An empty receiver or an empty current name rejects the message. For example,
        // "peer@host/res" passes only when the current name is exactly "peer".
        return !TextUtils.isEmpty(receiver) && !TextUtils.isEmpty(currentUsername) && currentUsername.equals(receiver);
    }

    public static String getReceiverName(Message message) {
        // Returns "" when the message has no to address, and verifyReceivedMessage then rejects
        // it.
        String receiver = "";
        if (message.getTo() != null) {
            BareJid bareJid = message.getTo().asBareJid();
            if (bareJid != null && bareJid.getLocalpartOrThrow() != null) {
                receiver = bareJid.getLocalpartOrThrow().toString();
            }
        }
        return receiver;
    }
}

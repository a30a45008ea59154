package com.js.im;

import com.tl.commonlibrary.storage.database.DatabaseManager;
import com.tl.commonlibrary.storage.database.dao.ChatMessageDao;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.session.UserSession;

import java.util.List;

import org.greenrobot.greendao.c.e;

/**
 * Local chat records, each scoped to the current user through BindUserId. Every lookup returns
 * null when the DAO is unavailable.
 */
public class IMDB {

    /**
     * Returns all records bound to the current user, or null if the DAO is unavailable.
     */
    public static List<ChatMessage> getChatMessagesFromDB() {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao != null) {
            e<ChatMessage> listQuery = messageDao.queryBuilder().a(ChatMessageDao
                    .Properties.BindUserId.a(UserSession.getUserId2())).a();
            if (listQuery != null) {
                return listQuery.c();
            }
        }
        return null;
    }

    /**
     * Returns the first record that is bound to the current user and addressed to the given user,
     * or null if there is none.
     */
    public static ChatMessage getChatMessageFromDB(String to) {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao != null) {
            e<ChatMessage> listQuery = messageDao.queryBuilder().a(ChatMessageDao
                    .Properties.BindUserId.a(UserSession.getUserId2()), ChatMessageDao
                    .Properties.ToUserId.a(to)).a();
            if (listQuery != null) {
                List<ChatMessage> lists = listQuery.c();
                if (lists != null && lists.size()>0) {

                    return lists.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first customer-service record (IsService = 1) for the current user, or null if
     * there is none.
     */
    public static ChatMessage getCustomerServiceChatMessageFromDB() {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao != null) {
            e<ChatMessage> listQuery = messageDao.queryBuilder().a(ChatMessageDao
                    .Properties.BindUserId.a(UserSession.getUserId2()), ChatMessageDao
                    .Properties.IsService.a(1)).a();
            if (listQuery != null) {
                List<ChatMessage> lists = listQuery.c();
                if (lists != null && lists.size()>0) {

                    return lists.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Does nothing if the DAO is unavailable.
     */
    public static void delete(ChatMessage message) {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao != null) {
            messageDao.delete(message);
        }
    }

    /**
     * Does nothing if the DAO is unavailable.
     */
    public static void save(ChatMessage message) {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao != null) {
            messageDao.c(message);
        }
    }

    /**
     * True when at least one record bound to the current user has IsRead = false.
     */
    public static boolean hasUnreadMessage() {
        e<ChatMessage> listQuery = DatabaseManager.getChatMessageDao().queryBuilder().a(ChatMessageDao.Properties.BindUserId.a(UserSession.getUserId2()), ChatMessageDao.Properties.IsRead.a(false)).a();
        if (listQuery!=null) {
            if (listQuery!=null && listQuery.c().size()>0) {
                return true;
            }
        }
        return false;
    }

}

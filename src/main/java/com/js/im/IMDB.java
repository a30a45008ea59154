/*
 * Static helpers that read and write chat-message rows through the greenDAO ChatMessageDao from
 * DatabaseManager. Every query is limited to rows whose BindUserId equals the current session
 * user, so each account sees only its own conversations. Each method first fetches the DAO and,
 * when it is null, returns null or false or does nothing instead of failing.
 */
package com.js.im;

import com.tl.commonlibrary.storage.database.DatabaseManager;
import com.tl.commonlibrary.storage.database.dao.ChatMessageDao;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.session.UserSession;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class IMDB {

    /**
     * Returns every row bound to the current user, or null when the DAO is unavailable; callers
     * must tell that null apart from an empty list.
     */
    public static List<ChatMessage> getChatMessagesFromDB() {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao != null) {
            Query<ChatMessage> listQuery = messageDao.queryBuilder().where(ChatMessageDao
                    .Properties.BindUserId.eq(UserSession.getCurrentUserId())).build();
            if (listQuery != null) {
                return listQuery.list();
            }
        }
        return null;
    }

    /**
     * Finds the conversation with peer `to` for the current user; no ordering is set, so with
     * several matches the first one greenDAO returns wins, and no match gives null.
     */
    public static ChatMessage getChatMessageFromDB(String to) {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao != null) {
            Query<ChatMessage> listQuery = messageDao.queryBuilder().where(ChatMessageDao
                    .Properties.BindUserId.eq(UserSession.getCurrentUserId()), ChatMessageDao
                    .Properties.ToUserId.eq(to)).build();
            if (listQuery != null) {
                List<ChatMessage> lists = listQuery.list();
                if (lists != null && lists.size()>0) {

                    return lists.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Rows with IsService equal to 1 mark the customer-service conversation; only the first match
     * is returned.
     */
    public static ChatMessage getCustomerServiceChatMessageFromDB() {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao != null) {
            Query<ChatMessage> listQuery = messageDao.queryBuilder().where(ChatMessageDao
                    .Properties.BindUserId.eq(UserSession.getCurrentUserId()), ChatMessageDao
                    .Properties.IsService.eq(1)).build();
            if (listQuery != null) {
                List<ChatMessage> lists = listQuery.list();
                if (lists != null && lists.size()>0) {

                    return lists.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Removes the row by its entity key; nothing happens without a DAO.
     */
    public static void delete(ChatMessage message) {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao != null) {
            messageDao.delete(message);
        }
    }

    /**
     * insertOrReplace overwrites a row with the same key, so one call handles both new and changed
     * messages.
     */
    public static void save(ChatMessage message) {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao != null) {
            messageDao.insertOrReplace(message);
        }
    }

    /**
     * True when the current user has at least one row with IsRead false, such as 3 unread rows
     * giving size 3 > 0; the check loads the matching rows to count them.
     */
    public static boolean hasUnreadMessage() {
        ChatMessageDao messageDao = DatabaseManager.getChatMessageDao();
        if (messageDao == null) {
            return false;
        }
        Query<ChatMessage> listQuery = messageDao.queryBuilder().where(ChatMessageDao.Properties.BindUserId.eq(UserSession.getCurrentUserId()), ChatMessageDao.Properties.IsRead.eq(false)).build();
        if (listQuery!=null) {
            if (listQuery!=null && listQuery.list().size()>0) {
                return true;
            }
        }
        return false;
    }

}

/*
 * Holds the process-wide greenDAO session. getInstance lazily creates the single manager, init
 * opens the database once, and the static DAO getters read the session from that instance.
 * getInstance must run before any getter, because the getters dereference instance directly; until
 * init runs, they return null.
 */
package com.tl.commonlibrary.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tl.commonlibrary.storage.database.dao.AuthorityDao;
import com.tl.commonlibrary.storage.database.dao.ChatMessageDao;
import com.tl.commonlibrary.storage.database.dao.DaoMaster;
import com.tl.commonlibrary.storage.database.dao.DaoSession;
import com.tl.commonlibrary.storage.database.dao.UserDao;

public class DatabaseManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private static volatile DatabaseManager instance;
    private DaoSession daoSession;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String dbName) {
        if (daoSession != null) {
            return;
        }

        DatabaseHelper helper = new DatabaseHelper(context, dbName);
        // Opening the writable database runs the helper's onCreate or onUpgrade. Later init calls,
        // even with another name, keep the first session.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        daoSession = mDaoMaster.newSession();
    }

    public static UserDao getUserDao() {
        if (instance.daoSession != null) {
            return instance.daoSession.getUserDao();
        }
        return null;
    }

    public static AuthorityDao getAuthorityDao() {
        if (instance.daoSession != null) {
            return instance.daoSession.getAuthorityDao();
        }
        return null;
    }


    public static ChatMessageDao getChatMessageDao() {
        if (instance.daoSession != null) {
            return instance.daoSession.getChatMessageDao();
        }
        return null;
    }

}

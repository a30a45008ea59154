/*
 * Opens the app's greenDAO database and replaces the inherited upgrade with version-gated steps
 * that touch only the User and ChatMessage tables.
 */
package com.tl.commonlibrary.storage.database;

import android.content.Context;

import com.tl.commonlibrary.storage.database.dao.ChatMessageDao;
import com.tl.commonlibrary.storage.database.dao.DaoMaster;
import com.tl.commonlibrary.storage.database.dao.UserDao;

public class DatabaseHelper extends DaoMaster.DevOpenHelper {

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        // The checks are cumulative: an upgrade from version 1 runs all three steps in order,
        // while an upgrade from version 4 or 5 runs only the last migration.
        if (oldVersion < 2){
            MigrationHelper.getInstance().migrate(db, UserDao.class);
        }

        if (oldVersion < 3){
            UserDao.dropTable(db, true);
            ChatMessageDao.createTable(db, true);
            UserDao.createTable(db, true);
        }

        if (oldVersion < 6){
            MigrationHelper.getInstance().migrate(db, UserDao.class);
        }
    }

}

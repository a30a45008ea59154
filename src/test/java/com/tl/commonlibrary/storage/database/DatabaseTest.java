/*
 * Checks what the greenDAO database behind DatabaseManager keeps: the logged-in user with its
 * authorities, chat message rows, and a user row after upgrading an old schema. Each check reads
 * through reopen, a separate DaoSession on the same file, so a value cached by the writing session
 * cannot make a test pass. The first test starts from ServerTestEnv and logs in through
 * AppServerEnv. The other two start from CommonTestEnv, which clears DatabaseManager's daoSession
 * before init so the database opens again for this test's application.
 */
package com.tl.commonlibrary.storage.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.tl.cn2401.AppServerEnv;
import com.tl.commonlibrary.CommonTestEnv;
import com.tl.commonlibrary.storage.database.dao.ChatMessageDao;
import com.tl.commonlibrary.storage.database.dao.DaoMaster;
import com.tl.commonlibrary.storage.database.dao.DaoSession;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libpay.ServerTestEnv;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** A second session on the same file, so rows are read from SQLite and not from a cache. */
    private static DaoSession reopen(Application app) {
        // Opens CommonTestEnv.DB_NAME, the file name that start passes to DatabaseManager.init.
        return new DaoMaster(new DaoMaster.DevOpenHelper(app, CommonTestEnv.DB_NAME).getWritableDb()).newSession();
    }

    @Test
    public void theLoggedInUserAndAuthoritiesAreStoredReadBackAndClearedOnLogout() throws IOException {
        Application app = ServerTestEnv.start();
        // the server's warehouse keeper, as the server's login answer makes it the current user
        User user = AppServerEnv.logIn(AppServerEnv.KEEPER, AppServerEnv.STAFF_PASSWORD);

        List<User> stored = reopen(app).getUserDao().loadAll();
        // Exactly one user row exists, because logging in stored the current user and nothing
        // else.
        assertEquals(1, stored.size());
        User back = stored.get(0);
        assertEquals(user.getUserId(), back.getUserId());
        assertEquals(user.getToken(), back.getToken());
        assertEquals("保税仓库管组", back.getStoreName());
        assertTrue(back.getVip());
        // Authorities come from their own table, linked by the user id.
        assertEquals(3, back.getAuthorities().size());
        assertTrue(back.isMarketor());
        assertFalse(back.isOperator());

        UserSession.logout();
        DaoSession after = reopen(app);
        // Logout empties both the user table and the authority table, seen from a fresh session,
        // and also clears the in-memory current user.
        assertEquals(0, after.getUserDao().count());
        assertEquals(0, after.getAuthorityDao().count());
        assertNull(UserSession.getCurrentUser());
    }

    @Test
    public void oneChatMessageRowPerConversation() {
        Application app = CommonTestEnv.start();
        ChatMessageDao dao = DatabaseManager.getChatMessageDao();
        // The first two rows belong to the same conversation and the third to another. The checks
        // below find one unread row ("在吗") and, after it is deleted, one row left, so the table
        // held two rows and the second insert replaced the first.
        dao.insertOrReplace(new ChatMessage(0, 10023L, "客服小王", "13900000000", "13900000000", "你好", false, 1));
        dao.insertOrReplace(new ChatMessage(0, 10023L, "客服小王", "13900000000", "13900000000", "在吗", false, 1));
        dao.insertOrReplace(new ChatMessage(0, 10023L, "李四", "13700000000", "13800000000", "收到", true, 0));

        ChatMessageDao read = reopen(app).getChatMessageDao();
        // BindUserId and IsRead select user 10023's unread rows, and the third row drops out
        // because it is marked read.
        List<ChatMessage> unread = read.queryBuilder().where(ChatMessageDao.Properties.BindUserId.eq(10023L),
                ChatMessageDao.Properties.IsRead.eq(false)).list();
        assertEquals(1, unread.size());
        assertEquals("在吗", unread.get(0).getContent());
        assertEquals("客服小王", unread.get(0).getNickName());
        assertEquals(1, read.queryBuilder().where(ChatMessageDao.Properties.IsService.eq(1)).count());

        // Deleting the single unread row leaves only the read one, counted from a new session.
        dao.delete(unread.get(0));
        assertEquals(1, reopen(app).getChatMessageDao().count());
    }

    @Test
    public void anUpgradeFromVersion5KeepsTheStoredUser() {
        Application app = CommonTestEnv.start();
        // A separate file holds a hand-made version-5 USER table that has only id, token and
        // mobile columns.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("old.db"), null);
        old.execSQL("CREATE TABLE \"USER\" (\"_id\" INTEGER PRIMARY KEY NOT NULL, \"TOKEN\" TEXT, \"MOBILE\" TEXT)");
        old.execSQL("INSERT INTO \"USER\" VALUES (?, ?, ?)", new Object[]{10023, "7f0c", "13800000000"});

        // onUpgrade is called directly from version 5 to the current SCHEMA_VERSION on that raw
        // database, and it must keep the existing row.
        new DatabaseHelper(app, "old.db").onUpgrade(new StandardDatabase(old), 5, DaoMaster.SCHEMA_VERSION);

        User user = new DaoMaster(old).newSession().getUserDao().load(10023L);
        assertEquals("13800000000", user.getMobile());
        assertEquals("7f0c", user.getToken());
        // VIP did not exist in version 5, so it reads back as false after the upgrade.
        assertFalse(user.getVip());
        old.close();
    }
}

package com.tl.commonlibrary;

import android.app.Application;

import com.tl.commonlibrary.storage.database.DatabaseManager;
import com.tl.commonlibrary.ui.session.UserSession;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Sets commonlibrary up as MyApplication does (AppEnv, then the database), with nobody logged in.
 * The session and database holders are static and outlive one test's application, so they are
 * cleared first.
 */
public final class CommonTestEnv {
    public static final String DB_NAME = "cn2401-test.db";

    private CommonTestEnv() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        AppEnv.init(app);
        set(UserSession.class, null, "currentUser", null);
        set(DatabaseManager.class, DatabaseManager.getInstance(), "daoSession", null);
        DatabaseManager.getInstance().init(app, DB_NAME);
        return app;
    }

    private static void set(Class<?> type, Object target, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

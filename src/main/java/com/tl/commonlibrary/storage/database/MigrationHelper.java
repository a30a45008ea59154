/*
 * Rebuilds greenDAO tables to match their current DAO definitions while keeping rows. migrate
 * copies each existing table into a "<table>_TEMP" copy, drops and recreates the tables through
 * each DAO's static dropTable and createTable, copies back the columns the new schema still has,
 * then drops the copies. The steps must run in that order, because the copies are the only place
 * the data survives the drop. generateTempTables and restoreData are linked only by the
 * TEMP_SUFFIX naming. A table that did not exist before gets no copy and is simply created empty.
 */
package com.tl.commonlibrary.storage.database;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级：保留旧表中仍存在的列的数据，按新结构重建表
 */
public class MigrationHelper {
    private static final String TEMP_SUFFIX = "_TEMP";
    private static MigrationHelper instance;

    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Copies are made for every DAO before any table is dropped, so a failure here leaves the
        // old tables as they were.
        generateTempTables(db, daoClasses);
        // The booleans go to the DAO's ifExists and ifNotExists parameters: dropping a missing
        // table is allowed, but creating one that already exists is not.
        invoke(db, "dropTable", true, daoClasses);
        invoke(db, "createTable", false, daoClasses);
        restoreData(db, daoClasses);
    }

    private void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            if (!tableExists(db, table)) {
                continue;
            }
            String temp = table + TEMP_SUFFIX;
            // Clears a copy left by an earlier run, because CREATE TABLE AS fails if the name is
            // already taken.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            // CREATE TABLE AS copies column names and rows but no keys or constraints, which is
            // all the copy back needs.
            db.execSQL("CREATE TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
        }
    }

    private void restoreData(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + TEMP_SUFFIX;
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = getColumns(db, temp);
            List<String> columns = new ArrayList<>();
            List<String> values = new ArrayList<>();
            // A column the old table had is copied, a new primitive column gets 0, and a new
            // object column is left out of the insert. Old columns with no property are dropped.
            // Example: old ID, NAME; new ID, NAME, AGE (int), NOTE (String) gives INSERT INTO "T"
            // ("ID","NAME","AGE") SELECT "ID","NAME",0 FROM "T_TEMP".
            for (int i = 0; i < config.properties.length; i++) {
                Property property = config.properties[i];
                String column = "\"" + property.columnName + "\"";
                // The match is exact and case-sensitive against the names SQLite reports for the
                // copy.
                if (oldColumns.contains(property.columnName)) {
                    columns.add(column);
                    values.add(column);
                } else if (property.type.isPrimitive()) {
                    // A new NOT NULL column of a primitive property starts at 0 (false).
                    columns.add(column);
                    values.add("0");
                }
            }
            if (!columns.isEmpty()) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", columns) + ") SELECT "
                        + TextUtils.join(",", values) + " FROM \"" + temp + "\"");
            }
            // The copy is dropped even when no columns were copied back.
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static void invoke(Database db, String methodName, boolean flag, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                // Only a method declared on the DAO class itself with (Database, boolean) is
                // found; calling it with a null target requires it to be static.
                Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                method.invoke(null, db, flag);
            } catch (Exception e) {
                // Any lookup or call failure stops the migration, with the method and DAO names in
                // the message.
                throw new RuntimeException(methodName + " failed for " + daoClass.getSimpleName(), e);
            }
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            // The name is bound as a parameter and matched against table entries in sqlite_master.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> getColumns(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return cursor != null ? new ArrayList<>(Arrays.asList(cursor.getColumnNames())) : new ArrayList<String>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

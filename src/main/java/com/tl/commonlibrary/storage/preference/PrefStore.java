/*
 * Wraps one SharedPreferences file to store and read strings, longs and booleans. getInstance()
 * lazily builds one process-wide instance on the package-named file through AppEnv.context, while
 * the public constructors open any named file in private mode.
 */
package com.tl.commonlibrary.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.tl.commonlibrary.AppEnv;

import java.util.Map;

/**
 * 描述 Shared Preferences实现内部存储
 */
public class PrefStore {
    private static PrefStore instance;
    /**
     * Synchronized so that concurrent first calls create only one instance; AppEnv.context must be
     * set before the first call.
     */
    public static synchronized PrefStore getInstance() {
        if (instance == null) {
            instance = new PrefStore(AppEnv.context);
        }
        return instance;
    }
    private PrefStore() {}

    private SharedPreferences prefs;

    public PrefStore(Context context) {
        this(context, context.getPackageName());
    }

    public PrefStore(Context context, String name) {
        prefs = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor(){
        return prefs.edit();
    }

    /**
     * 存储指定字符串对象
     * @param key 键
     * @param value 指定字符串对象
     */
    public void putString(String key, String value) {
        // Each put opens its own editor and commit() writes synchronously, so the value is saved
        // when the method returns; commit's boolean result is dropped.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(key, value);
        ed.commit();
    }

    /**
     * 存储指定长整型对象
     * @param key 键
     * @param value 指定长整型对象
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong(key, value);
        ed.commit();
    }

    /**
     * 存储指定布尔型对象
     * @param key 键
     * @param value 指定布尔型对象
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(key, value);
        ed.commit();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return getStringOrDefault(key, null);
    }

    public String getStringOrDefault(String key,String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public Map<String, ?> getAll(){
       return prefs.getAll();
    }

    public long getLongOrDefault( String key,long defaultValue){
        return prefs.getLong(key,defaultValue);
    }

    /**
     * 获取指定布尔型对象，如果不存在，则返回值为false
     * @param key 键
     * @return 布尔型对象值
     */
    public boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    /**
     * 获取指定布尔型对象，如果不存在，则返回值为默认值
     * @param key 键
     * @param defaultValue 默认返回值
     * @return 布尔型对象值或默认值
     */
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        // A key stored under another type makes SharedPreferences throw ClassCastException.
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 清空内部存储
     */
    public void clear() {
        // Removes every key in this preferences file, not only those written through this class.
        SharedPreferences.Editor ed = prefs.edit();
        ed.clear();
        ed.commit();
    }
}

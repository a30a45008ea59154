/*
 * Wraps one SharedPreferences file with typed getters and setters, and each setter commits its
 * write at once. getInstance lazily creates a shared store on AppEnv.context, using the file named
 * after the package. The public constructors open any named file, independently of that shared
 * instance.
 */
package com.tl.commonlibrary.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.tl.commonlibrary.AppEnv;

import java.util.Map;

public class PreferenceStore {

    private static PreferenceStore instance;
    private SharedPreferences prefs;

    private PreferenceStore() {
    }

    /**
     * Synchronized so that concurrent first calls create one instance; AppEnv.context must be set
     * before the first call.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(AppEnv.context);
        }
        return instance;
    }


    public PreferenceStore(Context ctx) {
        this(ctx, ctx.getPackageName());
    }

    public PreferenceStore(Context ctx, String name) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh editor whose changes take effect only when the caller commits or applies it.
     */
    public SharedPreferences.Editor getEditor(){
        return prefs.edit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk before returning; its boolean result is not checked.
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * A missing key yields null here, and false from getBoolean.
     */
    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public String getStringOrDefault(String key, String def) {
        return prefs.getString(key, def);
    }

    public Map<String,?> getAll(){
        return prefs.getAll();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * Removes every key in this preferences file only; stores opened on other names are
     * unaffected.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}

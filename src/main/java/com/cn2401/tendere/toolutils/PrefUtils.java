/*
 * Reads and writes values in one private preference file, opening it afresh on each call through
 * prefs, so callers need only a context and never hold the file themselves.
 */
package com.cn2401.tendere.toolutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's own saved values (login token, member, first-visit flags), kept in one preference
 * file.
 */
public class PrefUtils {
    /**
     * Every key of the module shares this one file, so two callers using the same key overwrite
     * each other.
     */
    private static final String NAME = "tendere_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}

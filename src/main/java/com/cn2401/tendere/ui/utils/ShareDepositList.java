/*
 * Stores a list in SharedPreferences as one Gson JSON string under a tag and reads it back.
 * setDataList replaces the whole stored value, and getDataList parses it again.
 */
package com.cn2401.tendere.ui.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ShareDepositList {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ShareDepositList(SharedPreferences preferences) {
        this.preferences = preferences;
        // One editor is taken at construction and reused for every later write.
        editor = this.preferences.edit();
    }

    public <T> void setDataList(String tag, List<T> datalist) {
        // A null list leaves whatever is already stored under the tag untouched.
        if (null == datalist)
            return;

        Gson gson = new Gson();

        String strJson = gson.toJson(datalist);

        editor.remove(tag);
        editor.putString(tag, strJson);
        // commit() writes synchronously, so a read right after this call sees the new JSON.
        editor.commit();
    }

    public <T> List<T> getDataList(String tag) {
        List<T> datalist = new ArrayList<T>();
        String strJson = preferences.getString(tag, null);
        // A tag that was never stored gives an empty list rather than null.
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<T>>() {
        }.getType());

        return datalist;

    }
}

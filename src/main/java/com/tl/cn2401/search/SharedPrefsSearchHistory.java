/*
 * Keeps recent search queries in a named SharedPreferences file, one entry per query, keyed by a
 * yyyyMMddHHmmss timestamp string. Adding a query first removes any earlier entry with the same
 * text, then stores the query under a fresh key. Reading sorts the keys so the newest entries come
 * first, capped at maxCount. Each getInstance call builds a new object over the application
 * context, so instances with the same prefName read and write the same stored history.
 */
package com.tl.cn2401.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.tl.cn2401.search.model.SearchHistoryModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SharedPrefsSearchHistory extends SearchHistoryStore {

    private Context context;
    /**
     * Limits only how many entries buildHistoryList returns; stored entries beyond the limit are
     * kept.
     */
    private int maxCount = 5;
    private String prefName = "search_history";

    @Override
    public List getHistory() {
        return buildHistoryList();
    }

    private SharedPrefsSearchHistory(Context context, int count, String prefName) {
        this.context = context.getApplicationContext();
        this.prefName = prefName;
        this.maxCount = count;
    }

    public static synchronized SharedPrefsSearchHistory getInstance(Context context, int maxCount, String prefName) {
        return new SharedPrefsSearchHistory(context, maxCount, prefName);
    }

    // save the search item, and remove the same content's item
    @Override
    public void addHistory(String content) {
        // Removes every key whose value equals the new query, so at most one copy of that text
        // remains after the put. content must be non-null, or equals throws.
        Map<String, ?> map = getAllEntries();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (content.equals(entry.getValue())) {
                removeHistory(entry.getKey());
            }
        }

        // A second add in the same second takes the next free second, so it does not overwrite
        // the earlier one.
        putEntry(nextFreeKey(getAllEntries(), currentTimestamp()), content);
    }

    @Override
    public void removeHistory(String timeStamp) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(timeStamp);
        editor.apply();
    }

    @Override
    public void clearHistory() {
        SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public String currentTimestamp() {
        // The digits are fixed-width with the largest unit first, so sorting keys as strings also
        // sorts them by time. Formatting uses the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return dateFormat.format(curDate);
    }

    // newest entries first, at most maxCount of them
    public ArrayList<SearchHistoryModel> buildHistoryList() {
        ArrayList<SearchHistoryModel> list = new ArrayList();
        Map<String, ?> map = getAllEntries();
        Object[] keys = map.keySet().toArray();
        // An ascending sort puts the newest key last, and the loop walks back from the end. For
        // example, with 7 keys and maxCount 5, i runs from 1 to 5 and reads positions 6 down to 2.
        Arrays.sort(keys);
        int size = keys.length;
        if (size > maxCount) {
            size = maxCount;
        }
        for (int i = 1; i <= size; i++) {
            int pos = keys.length - i;
            list.add(new SearchHistoryModel((String) keys[pos], (String) map.get(keys[pos])));
        }

        return list;
    }

    public Map<String, ?> getAllEntries() {
        SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
        return prefs.getAll();
    }

    public void putEntry(String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}

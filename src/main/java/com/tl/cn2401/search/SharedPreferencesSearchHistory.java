/*
 * Stores search keywords in a named SharedPreferences file, one string per entry, each keyed by a
 * yyyyMMddHHmmss timestamp. saveHistory first removes any entries that hold the same text. It then
 * writes the text under the current time, moved forward by nextFreeKey until the key is unused.
 * getHistories reads the whole file, sorts the keys and returns the newest maxHistory entries
 * first. Removing and clearing edit the same file with apply.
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

/**
 * 基于SharedPreference的搜索记录存储
 */
public class SharedPreferencesSearchHistory extends SearchHistoryStore {
    /**
     * Both defaults are replaced by the constructor's values.
     */
    private int maxHistory = 5;
    private String historyName = "search_history";
    private Context context;

    @Override
    public List getHistories() {
        return this.getRecentHistories();
    }

    private SharedPreferencesSearchHistory(Context context,int maxHistory,String historyName) {
        // Only the application context is kept, so the store does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.historyName = historyName;
        this.maxHistory = maxHistory;
    }

    public static synchronized SharedPreferencesSearchHistory create(Context context,int maxHistory,String historyName) {
        return new SharedPreferencesSearchHistory(context,maxHistory,historyName);
    }

    @Override
    public void saveHistory(String text) {
        // 查找相同内容，并删除
        for (Map.Entry<String, ?> entry : this.getAllHistories().entrySet()) {
            // apply updates the in-memory map at once, so the re-read below already lacks the
            // removed entries.
            if (text.equals(entry.getValue())) {
                removeHistory(entry.getKey());
            }
        }
        // 添加记录
        this.putHistory(  nextFreeKey(this.getAllHistories(), this.currentTimeKey()), text);
    }

    @Override
    public void removeHistory (String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(historyName, Context.MODE_PRIVATE).edit();
        editor.remove( key);
        editor.apply();
    }

    @Override
    public void clearHistories() {
        SharedPreferences.Editor editor = context.getSharedPreferences(historyName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public String currentTimeKey() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date());
    }

    public ArrayList<SearchHistoryModel> getRecentHistories() {
        ArrayList<SearchHistoryModel> list = new ArrayList<>();
        Map<String ,?> map = getAllHistories();
        // 按照时间进行从小到大排序
        Object[] objects = map.keySet().toArray();
        // The keys sort as strings, which for this fixed-width timestamp format gives
        // chronological order.
        Arrays.sort( objects);
        // With fewer entries than maxHistory, all of them are returned.
        int count = objects.length > maxHistory ? maxHistory : objects.length;
        // Walks back from the end of the sorted keys. With keys for 10:00, 10:05 and 10:09 and a
        // maxHistory of 2, the list is 10:09 and then 10:05.
        for (int i = 1 ;i <= count ;i++) {
            list.add(new SearchHistoryModel((String) objects[objects.length - i], (String) map.get(objects[objects.length - i])));
        }
        return list;
    }

    public Map<String, ?> getAllHistories() {

        return context.getSharedPreferences(historyName, Context.MODE_PRIVATE).getAll();
    }

    public void putHistory( String key, String text) {

        SharedPreferences.Editor editor = context.getSharedPreferences(historyName, Context.MODE_PRIVATE).edit();
        editor.putString(key, text);
        editor.apply();
    }
}

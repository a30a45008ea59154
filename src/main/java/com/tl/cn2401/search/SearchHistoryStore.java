package com.tl.cn2401.search;

import com.tl.cn2401.search.model.SearchHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 搜索历史存储器
 */
public abstract class SearchHistoryStore {
    /**
     * Keyword history storage; each entry has a string key that is passed back to removeHistory.
     */
    public void saveHistory(String keyword) {
        addHistory(keyword);
    }

    public List<SearchHistoryModel> getHistories() {
        return getHistory();
    }

    public abstract void removeHistory(String key);

    public void clearHistories() {
        clearHistory();
    }

    // The same three operations under the names the other store uses; each store overrides one
    // name of each pair.
    public void addHistory(String keyword) {
        saveHistory(keyword);
    }

    public List<SearchHistoryModel> getHistory() {
        return getHistories();
    }

    public void clearHistory() {
        clearHistories();
    }

    // Moves the key forward one second at a time until no stored entry uses it.
    protected static String nextFreeKey(Map<String, ?> stored, String key) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = format.parse(key);
            while (stored.containsKey(key)) {
                date = new Date(date.getTime() + 1000);
                key = format.format(date);
            }
        } catch (ParseException e) {
            // keep the key as given
        }
        return key;
    }
}

package com.tl.cn2401.search;

import com.tl.cn2401.search.model.SearchHistoryModel;

import java.util.List;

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
}

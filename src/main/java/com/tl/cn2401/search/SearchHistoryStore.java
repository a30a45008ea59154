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
    public abstract void saveHistory(String keyword);

    public abstract List<SearchHistoryModel> getHistories();

    public abstract void removeHistory(String key);

    public abstract void clearHistories();
}

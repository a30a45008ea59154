/*
 * Adapts a SearchHistoryStore, created by SharedPreferencesSearchHistory.create, to the
 * HistoryRepository contract. Storage calls are delegated to that store. Loaded lists and keywords
 * are handed back to caller-supplied listeners synchronously on the calling thread.
 */
package com.tl.cn2401.search.model;

import android.content.Context;

import com.tl.cn2401.search.SearchHistoryStore;
import com.tl.cn2401.search.SharedPreferencesSearchHistory;

public class SearchHistoryRepository implements HistoryRepository{

    private SearchHistoryStore store;

    /**
     * maxSize and historyName go straight to the store factory; the store is created once here and
     * shared by every method.
     */
    public SearchHistoryRepository(Context context, int maxSize, String historyName) {
        store = SharedPreferencesSearchHistory.create(context, maxSize, historyName);
    }

    @Override
    public void saveKeyword(String keyword) {
        store.saveHistory(keyword);
    }

    @Override
    public void saveKeywordAndNotify(String keyword, SearchResultListener listener) {
        // Only calls back, and nothing is stored here, so callers must also call saveKeyword to
        // persist the keyword.
        listener.onKeywordSaved(keyword);
    }

    @Override
    public void removeHistory(String keyword) {
        store.removeHistory(keyword);
    }

    @Override
    public void clearHistories() {
        store.clearHistories();
    }

    @Override
    public void loadHistories(SearchResultListener listener) {
        listener.onHistoriesLoaded(store.getHistories());
    }

    /**
     * Same store read as loadHistories, but reported through a SearchHistoryListener instead of a
     * SearchResultListener.
     */
    public void loadHistory(SearchHistoryListener listener) {
        listener.onHistoryLoaded(store.getHistories());
    }

    public void returnKeyword(String keyword, SearchHistoryListener listener) {
        listener.onKeywordSelected(keyword);
    }

    public void deleteKeyword(String keyword) {
        store.removeHistory(keyword);
    }

    public void clearHistory() {
        store.clearHistories();
    }
}

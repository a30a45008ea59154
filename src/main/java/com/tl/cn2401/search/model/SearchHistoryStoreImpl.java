/*
 * Implements the repository by passing storage work to a SharedPrefsSearchHistory instance.
 * Results go back synchronously through the listener handed to each call. Loading reads the whole
 * list from the store at call time. Returning a keyword does not touch storage and only hands the
 * keyword back to the callback.
 */
package com.tl.cn2401.search.model;

import android.content.Context;

import com.tl.cn2401.search.SharedPrefsSearchHistory;

public class SearchHistoryStoreImpl extends SearchHistoryRepository {

    private com.tl.cn2401.search.SearchHistoryStore store;

    public SearchHistoryStoreImpl(Context context, int maxCount, String spName) {
        super(context, maxCount, spName);
        store = SharedPrefsSearchHistory.getInstance(context, maxCount, spName);
    }

    @Override
    public void saveKeyword(String keyword) {
        store.addHistory(keyword);
    }

    @Override
    public void returnKeyword(String keyword, SearchHistoryListener callback) {
        callback.onKeywordSelected(keyword);
    }

    @Override
    public void deleteKeyword(String keyword) {
        store.removeHistory(keyword);
    }

    @Override
    public void clearHistory() {
        store.clearHistory();
    }

    @Override
    public void loadHistory(SearchHistoryListener callback) {
        callback.onHistoryLoaded(store.getHistory());
    }

}

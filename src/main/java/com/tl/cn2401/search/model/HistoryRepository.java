/*
 * Contract to load, save, remove and clear search keyword history, reporting through a listener.
 */
package com.tl.cn2401.search.model;

interface HistoryRepository {

    void loadHistories(SearchResultListener listener);

    void saveKeyword(String keyword);

    void saveKeywordAndNotify(String keyword, SearchResultListener listener);

    void removeHistory(String keyword);

    void clearHistories();
}

/*
 * Receives results from the history store: the loaded keyword list and a keyword picked for
 * searching.
 */
package com.tl.cn2401.search.model;

import java.util.List;

public interface SearchHistoryListener{
    // presenter调用model callback 方法，model层回调给callback参数
    void onHistoryLoaded(List<SearchHistoryModel> historyList);
    void onKeywordSelected(String keyword);
}

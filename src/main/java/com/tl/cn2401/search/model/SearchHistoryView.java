/*
 * Screen-side callbacks that the presenter forwards loaded history and selected keywords to.
 */
package com.tl.cn2401.search.model;

import java.util.List;

public interface SearchHistoryView {
    // 回调方法view拥有的方法
    void onHistoryLoaded(List<SearchHistoryModel> historyList);

    void onKeywordSelected(String keyword);
}

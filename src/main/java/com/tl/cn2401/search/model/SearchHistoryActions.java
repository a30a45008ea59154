/*
 * Declares the actions a search history screen triggers: load the history, clear it, pick a
 * keyword and delete a keyword.
 */
package com.tl.cn2401.search.model;

public interface SearchHistoryActions {
    // 进入页面时View就有的方法
    void loadHistory();

    // 点击清空按钮之后需要能够清空历史记录
    void clearHistory();

    // 点击历史记录item条目需要有的方法
    void searchKeyword(String keyword);

    void deleteKeyword(String keyword);
}

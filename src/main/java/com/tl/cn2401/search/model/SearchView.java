/*
 * Display side of search: shows history lists and reacts to successful searches.
 */
package com.tl.cn2401.search.model;

import java.util.List;

public interface SearchView {
    void showHistories(List<SearchHistoryModel> result);
    void searchSuccess(String keyword);
}

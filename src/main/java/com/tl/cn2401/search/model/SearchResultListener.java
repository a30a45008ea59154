/*
 * Callbacks through which the history repository returns loaded histories and saved keywords.
 */
package com.tl.cn2401.search.model;

import java.util.List;

public interface SearchResultListener{

    void onHistoriesLoaded(List<SearchHistoryModel> result);

    void onKeywordSaved(String keyword);
}

/*
 * Operations a search screen invokes: history upkeep and running a search.
 */
package com.tl.cn2401.search.model;

public interface SearchPresenter {

    void removeHistory(String keyword);

    void clearHistories();

    void loadHistories();

    void search(String keyword);
}

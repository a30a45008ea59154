/*
 * Presenter that connects a SearchView to a history repository. Each action first updates storage,
 * then the repository calls back into this object, and this object forwards the results to the
 * view.
 */
package com.tl.cn2401.search.model;

import android.content.Context;

import java.util.List;

public class SearchPresenterImpl implements SearchResultListener, SearchPresenter {
    private SearchView view;
    private HistoryRepository repository;

    public SearchPresenterImpl(SearchView view, Context context, String historyName) {
        this.view = view;
        // Passes 10 as the repository's maxSize.
        this.repository = new SearchHistoryRepository(context, 10, historyName);
    }

    @Override
    public void removeHistory(String keyword) {
        repository.removeHistory(keyword);
        // Reloading after a removal pushes the updated list to the view through onHistoriesLoaded.
        repository.loadHistories(this);
    }

    @Override
    public void clearHistories() {
        repository.clearHistories();
        repository.loadHistories(this);
    }

    @Override
    public void loadHistories() {
        repository.loadHistories(this);
    }

    @Override
    public void search(String keyword) {
        // Persist first, then notify, because saveKeywordAndNotify only triggers searchSuccess.
        repository.saveKeyword(keyword);
        repository.saveKeywordAndNotify(keyword, this);
    }

    @Override
    public void onHistoriesLoaded(List<SearchHistoryModel> result) {
        view.showHistories(result);
    }

    @Override
    public void onKeywordSaved(String keyword) {
        view.searchSuccess(keyword);
    }
}

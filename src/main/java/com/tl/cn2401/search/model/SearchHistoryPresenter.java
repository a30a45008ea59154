/*
 * Sits between a search history view and a repository. Each action is passed to the store, the
 * store calls back into this object, and the presenter forwards those results to the view.
 * Deleting or clearing is followed by a fresh load, so the view receives the updated list after
 * each change.
 */
package com.tl.cn2401.search.model;

import android.content.Context;

import java.util.List;

public class SearchHistoryPresenter implements SearchHistoryListener, SearchHistoryActions {

    private SearchHistoryView  view;
    private SearchHistoryRepository store;

    public SearchHistoryPresenter(SearchHistoryView view, Context context, String spName) {
        this.view = view;
        // The store is built here with a maxCount of 10 and the given spName.
        store = new SearchHistoryStoreImpl(context, 10, spName);
    }

    @Override
    public void deleteKeyword(String keyword) {
        store.deleteKeyword(keyword);
        store.loadHistory(this);
    }

    @Override
    public void clearHistory() {
        store.clearHistory();
        store.loadHistory(this);
    }

    // 加载历史，告知model可以访问其他的数据了，把自己当作数据回调的callback也传给model
    @Override
    public void loadHistory() {
        store.loadHistory(this);
    }

    // 点击之后告知model有东西需要被输出
    @Override
    public void searchKeyword(String keyword) {
        store.saveKeyword(keyword);
        store.returnKeyword(keyword, this);
    }

    // 加载历史回调方法，调用view里面要显示操作的方法。
    @Override
    public void onHistoryLoaded(List<SearchHistoryModel> historyList) {
        view.onHistoryLoaded(historyList);
    }

    // 点击item回调方法，调用view中要执行的方法。
    @Override
    public void onKeywordSelected(String keyword) {
        view.onKeywordSelected(keyword);
    }

}

/*
 * Hosts a goods list whose request bean is built from the fragment arguments and shared by the
 * list presenter, the menu controller and the optional filter controller. onCreateView fills the
 * request once, and lazyLoad creates the collaborators and starts loading. Menu and filter
 * callbacks are routed to the presenter to reload the list or update its empty view. Filter events
 * are dropped when the request did not enable the filter, since no filter controller exists then.
 */
package com.tl.demand.common.goodslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.goods.GoodsFilterController;
import com.tl.commonlibrary.ui.goods.GoodsMenuController;
import com.tl.commonlibrary.ui.goods.GoodsMenuListener;
import com.tl.commonlibrary.ui.goods.GoodsPanelCallback;
import com.tl.commonlibrary.ui.search.SearchType;
import com.tl.demand.R;

/**
 * 商品列表
 */

public class GoodsListFragment extends BaseFragment implements GoodsMenuListener, GoodsPanelCallback {

    /*请求数据模型*/
    private GoodsRequestBean request;

    private GoodsMenuController loader;
    private GoodsFilterController filterMenu;
    private GoodsListPresenter listPresenter;

    /**
     * Builds arguments with fromType 1, the search key as searchContent, and the queryAll flag
     * that lazyLoad later hands to the presenter.
     */
    public static GoodsListFragment newInstance(String searchKey, boolean queryAll) {
        Bundle args = new Bundle();
        args.putInt("fromType", 1);
        args.putString("searchContent", searchKey);
        args.putBoolean("queryAll", queryAll);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request is built only on the first inflation; when the view is recreated with an
        // existing root, the earlier request and its paging state are kept.
        if (root == null) {
            root = inflater.inflate(R.layout.frag_goods_list, container, false);
            request = new GoodsRequestBean();
            if (getArguments() != null) {
                // Without a fromType argument the value 2 is used; productCategoryIds is read only
                // in the category and module branches, and searchContent only in the search
                // branch.
                request.setFromType(getArguments().getInt("fromType", 2));

                if (request.isFromCategory()) {
                    request.getOption().setShowMenu(true);
                    request.getOption().setShowFilter(false);

                    request.setProductCategoryIds(getArguments().getString("productCategoryIds"));

                } else if (request.isFromModule()) {
                    request.getOption().setShowMenu(true);
                    request.getOption().setShowFilter(true);

                    request.setProductCategoryIds(getArguments().getString("productCategoryIds"));

                } else if (request.isFromSearch()) {
                    request.getOption().setShowMenu(false);

                    request.setContent(getArguments().getString("searchContent"));
                    request.setSearchType(SearchType.SUPPLY.getType());
                }
                // The filter area is shown only when the filter itself is enabled; in the search
                // branch showFilter is left at the bean's own value.
                if (request.getOption().isShowFilter()) {
                    request.getOption().setShowFilterArea(true);
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void lazyLoad() {
        boolean queryAll = getArguments() != null ? getArguments().getBoolean("queryAll") : false;
        // The presenter is created before the controllers, and all three receive the same request
        // instance, so changes made by the menu or filter are seen by the next list load.
        this.listPresenter = new GoodsListPresenter(this, request, queryAll, this);
        this.loader = new GoodsMenuController(this, request, this);
        if (request.getOption().isShowFilter()) {
            this.filterMenu = new GoodsFilterController(this, request, this);
        }

        loader.refresh();
        super.lazyLoad();
    }

    @Override
    public void onFilterApplied() {
        // Nothing happens until lazyLoad has created the presenter; after that, the presenter's
        // refresh layout is asked to refresh.
        if (listPresenter != null) {
            listPresenter.finishRefresh();
        }
    }

    @Override
    public void onFilterClicked(View paramView) {
        if (filterMenu != null) {
            filterMenu.toggleDrawer();
        }
    }

    @Override
    public void onSortChanged() {
        if (filterMenu != null) {
            filterMenu.closeDrawerIfOpen();
        }
    }

    @Override
    public void dismissNoData() {
        if (noDataView != null)
            noDataView.setVisibility(View.GONE);
    }

    /**
     * The menu and filter controllers report through GoodsPanelCallback, the same events under
     * other names.
     */
    @Override
    public void onQueryConfirmed() {
        onFilterApplied();
    }

    @Override
    public void onFilterRequested() {
        onFilterClicked(null);
    }

    @Override
    public void onDrawerSlideReset() {
        // A drawer slide reset is treated exactly like the drawer being hidden, so both re-check
        // the empty view.
        onDrawerHidden();
    }

    @Override
    public void onDrawerHidden() {
        if (listPresenter != null) {
            listPresenter.updateEmptyView();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onExternalVisit(Bundle arg) {
        super.onExternalVisit(arg);
        // The externally supplied content replaces the search text before the list is refreshed.
        request.setContent(arg.getString("content"));
        listPresenter.finishRefresh();
    }
}

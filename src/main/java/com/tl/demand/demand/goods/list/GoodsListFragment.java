/*
 * Hosts the goods demand list and wires it to a menu, an optional filter drawer and the list
 * controller, all sharing one GoodsRequestBean. The category factory stores fromType 2, the search
 * factory 1 and newInstance 3, along with any extra arguments. onCreateView turns these into
 * request options once. lazyLoad then builds the controllers on that bean and refreshes the menu.
 * As the GoodsPanelCallback, the fragment sends query confirmation to a list reload, filter and
 * sort events to the drawer, and drawer resets to the no-data check.
 */
package com.tl.demand.demand.goods.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.goods.GoodsFilterController;
import com.tl.commonlibrary.ui.goods.GoodsMenuController;
import com.tl.commonlibrary.ui.goods.GoodsPanelCallback;
import com.tl.commonlibrary.ui.search.SearchType;
import com.tl.demand.R;

public class GoodsListFragment extends BaseFragment implements GoodsPanelCallback {
    private GoodsMenuController searchPresenter;

    private GoodsFilterController filterPresenter;
    private GoodsListController   listController;

    private GoodsRequestBean requestBean;

    public static GoodsListFragment newCategoryInstance(String productCategoryIds) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 2);
        bundle.putString("productCategoryIds", productCategoryIds);
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        goodsListFragment.setArguments(bundle);
        return goodsListFragment;
    }

    public static GoodsListFragment newSearchInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 1);
        bundle.putString("searchContent", content);
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        goodsListFragment.setArguments(bundle);
        return goodsListFragment;
    }

    public static GoodsListFragment newInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 3);
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        goodsListFragment.setArguments(bundle);
        return goodsListFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root and the request bean are built only on the first call, so a recreated view
        // keeps the earlier request state.
        if (root == null) {
            root = inflater.inflate(R.layout.frag_goods_list, container, false);

            requestBean = new GoodsRequestBean();
            if (getArguments() != null) {
                // If the arguments lack the key, the value falls back to 2, the same value the
                // category factory writes.
                requestBean.setFromType(getArguments().getInt("fromType", 2));
                if (requestBean.isFromCategory()) {
                    requestBean.getOption().setShowMenu(true);
                    requestBean.getOption().setShowFilter(false);
                    requestBean.setProductCategoryIds(getArguments().getString
                            ("productCategoryIds"));
                } else if (requestBean.isFromModule()) {
                    requestBean.getOption().setShowMenu(true);
                    requestBean.getOption().setShowFilter(true);
                    requestBean.setProductCategoryIds(getArguments().getString
                            ("productCategoryIds"));
                } else if (requestBean.isFromSearch()) {
                    // Search hides the menu and leaves the filter flag at the option's default.
                    // The search text and the demand search type define the query.
                    requestBean.getOption().setShowMenu(false);
                    requestBean.setContent(getArguments().getString("searchContent"));
                    requestBean.setSearchType(SearchType.DEMAND.getType());
                }
                // Whenever the filter is shown, its area section is shown too.
                if (requestBean.getOption().isShowFilter()) {
                    requestBean.getOption().setShowFilterArea(true);
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void lazyLoad() {
        // Every controller gets the same request bean, so changes made through the menu or filter
        // are in place when the list next loads.
        listController = new GoodsListController(this, requestBean, this);
        searchPresenter = new GoodsMenuController(this, requestBean, this);
        // The filter controller exists only when filtering is enabled. That is why
        // onFilterRequested and onSortChanged check it for null.
        if (requestBean.getOption().isShowFilter()) {
            filterPresenter = new GoodsFilterController(this, requestBean, this);
        }

        // Only the menu controller is refreshed here; the list controller is not refreshed
        // directly.
        searchPresenter.refresh();
        super.lazyLoad();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onQueryConfirmed() {
        // The list controller is null until lazyLoad has run, so an earlier callback is ignored.
        if (listController != null) listController.refresh();
    }

    @Override
    public void onFilterRequested() {
        if (filterPresenter != null) filterPresenter.toggleDrawer();
    }

    @Override
    public void onSortChanged() {
        if (filterPresenter != null) filterPresenter.closeDrawerIfOpen();
    }

    @Override
    public void dismissNoData() {
        // Hides the base class's no-data view when it exists. The list controller calls this
        // whenever a non-empty page arrives.
        if (noDataView != null) noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onDrawerSlideReset() {
        // Re-evaluates the no-data view through the list controller once it exists.
        if (listController != null) listController.updateNoDataView();
    }
}

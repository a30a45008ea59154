/*
 * Sets up a supply list screen from one of three factory argument bundles, then hands the work to
 * a list presenter plus goods menu and filter controllers. onCreateView builds a single
 * GoodsRequestBean from the arguments and chooses which panels are shown. lazyLoad later passes
 * that same instance to every controller, so criteria changed through the menu or filter are what
 * the presenter's requests send. The panel callbacks route user actions between them: sort changes
 * close the filter drawer, a confirmed query goes to the presenter, and drawer resets re-evaluate
 * the empty-state view.
 */
package com.tl.demand.supply.list;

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

public class SupplyListFragment extends BaseFragment implements GoodsPanelCallback {

    private SupplyListPresenter presenter;
    private GoodsFilterController filterPresenter;
    private GoodsMenuController menuPresenter;

    // 列表查询条件
    private GoodsRequestBean requestBean;

    public static SupplyListFragment newInstanceByCategory(String categoryIds) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 2);
        bundle.putString("productCategoryIds", categoryIds);
        SupplyListFragment fragment = new SupplyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SupplyListFragment newInstanceBySearch(String content) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 1);
        bundle.putString("searchContent", content);
        SupplyListFragment fragment = new SupplyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SupplyListFragment newInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 3);
        SupplyListFragment fragment = new SupplyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Guarded by root so the request bean and its options are built once per fragment
        // instance, even if the view is requested again.
        if (root == null) {
            root = inflater.inflate(R.layout.frag_goods_list, container, false);
            requestBean = new GoodsRequestBean();

            if (getArguments() != null) {
                // A missing fromType falls back to 2, the same value newInstanceByCategory stores;
                // which branch below a value reaches is decided by GoodsRequestBean's isFrom
                // checks.
                requestBean.setFromType(getArguments().getInt("fromType", 2));
                if (requestBean.isFromCategory()) {
                    requestBean.getOption().setShowMenu(true);
                    requestBean.getOption().setShowFilter(false);
                    requestBean.setProductCategoryIds(getArguments().getString("productCategoryIds"));
                } else if (requestBean.isFromModule()) {
                    requestBean.getOption().setShowMenu(true);
                    requestBean.getOption().setShowFilter(true);
                    requestBean.setProductCategoryIds(getArguments().getString("productCategoryIds"));
                } else if (requestBean.isFromSearch()) {
                    requestBean.getOption().setShowMenu(false);
                    requestBean.setContent(getArguments().getString("searchContent"));
                    requestBean.setSearchType(SearchType.SUPPLY.getType());
                }
                // Area filtering rides on the filter flag: it is switched on only together with an
                // already-enabled filter panel.
                if (requestBean.getOption().isShowFilter()) {
                    requestBean.getOption().setShowFilterArea(true);
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void lazyLoad() {
        // Must run after onCreateView, since the presenter's constructor looks up its views in
        // fragment.getRoot(); it is created before menuPresenter.refresh() so any callback raised
        // during that refresh finds it non-null.
        presenter = new SupplyListPresenter(this, requestBean, this);
        menuPresenter = new GoodsMenuController(this, requestBean, this);
        // When the filter panel is hidden no filter controller exists, so onFilterRequested and
        // onSortChanged then do nothing.
        if (requestBean.getOption().isShowFilter()) {
            filterPresenter = new GoodsFilterController(this, requestBean, this);
        }
        menuPresenter.refresh();
        super.lazyLoad();
    }

    @Override
    public void onQueryConfirmed() {
        if (presenter != null) {
            presenter.stopRefreshing();
        }
    }

    @Override
    public void onFilterRequested() {
        if (filterPresenter != null) {
            filterPresenter.toggleDrawer();
        }
    }

    @Override
    public void onSortChanged() {
        if (filterPresenter != null) {
            filterPresenter.closeDrawerIfOpen();
        }
    }

    @Override
    public void dismissNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDrawerSlideReset() {
        if (presenter != null) {
            presenter.updateNoDataView();
        }
    }

    @Override
    public void onClick(View v) {

    }

}

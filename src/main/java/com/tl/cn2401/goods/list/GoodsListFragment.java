/*
 * Shows a spot-goods list whose query comes from a fromType argument: 2 for category ids, 1 for
 * search text, and 3 from newDemandInstance. The first onCreateView builds one GoodsRequestBean
 * and decides whether the menu and filter panels appear. lazyLoad then creates the list, menu and
 * optional filter controllers around that same bean, with this fragment as their callback. The
 * callback methods pass menu and filter events between those controllers.
 */
package com.tl.cn2401.goods.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.goods.GoodsFilterController;
import com.tl.commonlibrary.ui.goods.GoodsMenuController;
import com.tl.commonlibrary.ui.goods.GoodsPanelCallback;
import com.tl.commonlibrary.ui.search.SearchType;

public class GoodsListFragment extends BaseFragment implements GoodsPanelCallback {

    private GoodsListController controller;
    private GoodsMenuController listPresenter;
    private GoodsFilterController filterPresenter;
    private GoodsRequestBean requestBean;

    /**
     * Only fromType 2 and 1 are handled; any other value returns null.
     */
    public static GoodsListFragment newInstance(int fromType, String productCategoryIds, String searchContent) {
        if (2 == fromType) {
            return newCategoryInstance(productCategoryIds);
        } else if (1 == fromType) {
            return newSearchInstance(searchContent);
        }
        return null;
    }

    public static GoodsListFragment newCategoryInstance(String productCategoryIds) {
        Bundle args = new Bundle();
        args.putInt("fromType", 2);
        args.putString("productCategoryIds", productCategoryIds);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static GoodsListFragment newSearchInstance(String searchContent) {
        Bundle args = new Bundle();
        args.putInt("fromType", 1);
        args.putString("searchContent", searchContent);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets fromType 3 without category ids or search text; GoodsRequestBean decides which isFrom*
     * check this matches.
     */
    public static GoodsListFragment newDemandInstance() {
        Bundle args = new Bundle();
        args.putInt("fromType", 3);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the request bean is built only once. A later onCreateView
        // reuses root and keeps the existing bean and its query.
        if (null == root) {
            root = inflater.inflate(R.layout.frag_goods_list, container, false);

            requestBean = new GoodsRequestBean();
            // Without arguments, the bean keeps its defaults and none of the option setup below
            // runs.
            if (null != getArguments()) {
                int fromType = getArguments().getInt("fromType", 2);
                requestBean.setFromType(fromType);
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
                    requestBean.setSearchType(SearchType.SPOT.getType());
                }
                // Whenever arguments exist, the filter area is turned off for every mode.
                requestBean.getOption().setShowFilterArea(false);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void lazyLoad() {
        controller = new GoodsListController(this, requestBean, this);
        listPresenter = new GoodsMenuController(this, requestBean, this);
        // The filter controller exists only when showFilter is true, which only the module branch
        // sets. Otherwise onFilterRequested and onSortChanged do nothing.
        if (requestBean.getOption().isShowFilter()) {
            filterPresenter = new GoodsFilterController(this, requestBean, this);
        }
        // Loading starts through the menu controller, not the list controller.
        listPresenter.refresh();
        super.lazyLoad();
    }

    @Override
    public void onQueryConfirmed() {
        // The controller is null until lazyLoad has run, so queries confirmed earlier are ignored.
        if (null != controller) {
            controller.stopRefreshing();
        }
    }

    @Override
    public void dismissNoData() {
        if (null != noDataView) {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterRequested() {
        if (null != filterPresenter) {
            filterPresenter.toggleDrawer();
        }
    }

    @Override
    public void onSortChanged() {
        if (null != filterPresenter) {
            filterPresenter.closeDrawerIfOpen();
        }
    }

    @Override
    public void onDrawerSlideReset() {
        // Re-evaluates whether the no-data view should show, using the list controller's adapter
        // and page state.
        if (null != controller) {
            controller.updateNoDataView();
        }
    }

    @Override
    public void onClick(View view) {

    }
}

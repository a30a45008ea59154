/*
 * Builds a spot-goods list screen whose request settings depend on how it was opened: by category,
 * by search or for all goods. The factory methods store a numeric fromType and one matching
 * argument in the fragment's Bundle. onCreateView reads them once into a GoodsRequestBean that
 * controls menu and filter visibility. lazyLoad then hands that same request object to a list
 * loader and a menu controller and starts the first refresh; the filter popup is given it too. The
 * menu listener callbacks route filter and drawer events back to the loader, which exists only
 * after lazyLoad has run.
 */
package com.tl.cn2401.goods.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.goods.GoodsFilterPopup;
import com.tl.commonlibrary.ui.goods.GoodsMenuListener;
import com.tl.commonlibrary.ui.goods.GoodsNewMenuController;
import com.tl.commonlibrary.ui.search.SearchType;

/**
 * 现货商品列表
 */

public class SpotGoodsListFragment extends BaseFragment implements GoodsMenuListener {

    private GoodsRequestBean request;
    private GoodsFilterPopup filterPopup;

    private GoodsListLoader listPresenter;
    private GoodsNewMenuController dataPresenter;

    // fromType: 2 = category, 1 = search; any other type yields null
    public static SpotGoodsListFragment create(int fromType, String productCategoryIds,
                                               String searchContent) {
        if (2 == fromType) {
            return createForCategory(productCategoryIds);
        } else if (1 == fromType) {
            return createForSearch(searchContent);
        }
        // Any fromType other than 1 or 2, including the 3 used by createForAll, returns null, so
        // callers must check the result.
        return null;
    }

    public static SpotGoodsListFragment createForCategory(String productCategoryIds) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 2);
        bundle.putString("productCategoryIds", productCategoryIds);
        SpotGoodsListFragment fragment = new SpotGoodsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SpotGoodsListFragment createForSearch(String searchContent) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 1);
        bundle.putString("searchContent", searchContent);
        SpotGoodsListFragment fragment = new SpotGoodsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores fromType 3 and no other argument; which request branch in onCreateView, if any,
     * matches 3 is decided by GoodsRequestBean.
     */
    public static SpotGoodsListFragment createForAll() {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 3);
        SpotGoodsListFragment fragment = new SpotGoodsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request is built only on the first inflation; when root is kept across view
        // recreation, the existing request and its options stay as they are.
        if (null == root) {
            root = inflater.inflate(R.layout.frag_spot_goods_list, container, false);
            request = new GoodsRequestBean();
            if (null != getArguments()) {
                // A missing fromType falls back to 2, the value createForCategory stores.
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
                    request.setSearchType(SearchType.SPOT.getType());
                }
                // Applied after whichever branch ran, so the filter area stays hidden in every
                // mode; without arguments none of this runs and the bean keeps its default
                // options.
                request.getOption().setShowFilterArea(false);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void lazyLoad() {
        // Both presenters get this fragment twice along with the shared request; they are created
        // here rather than in onCreateView, so onFilterApplied and onDrawerHidden check them for
        // null.
        listPresenter = new GoodsListLoader(this, request, this);
        dataPresenter = new GoodsNewMenuController(this, request, this);
        dataPresenter.refresh();
        super.lazyLoad();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSortChanged() {
    }

    @Override
    public void onFilterApplied() {
        if (listPresenter != null) {
            listPresenter.finishRefresh();
        }
    }

    @Override
    public void dismissNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterClicked(View v) {
        // The popup is created once and reused on later clicks, bound to the same request object
        // and reporting back to this fragment.
        if (filterPopup == null) {
            filterPopup = new GoodsFilterPopup(context);
            filterPopup.setRequest(request);
            filterPopup.setListener(this);
        }
        filterPopup.showAt(v);
    }

    @Override
    public void onDrawerHidden() {
        if (listPresenter != null) {
            listPresenter.updateNoDataView();
        }
    }
}

/*
 * Drives a pull-to-refresh goods list inside a BaseFragment, paging spot goods from
 * Net.goodsSpotList into a GoodsCommAdapter. A pull-down refresh resets the request's page, drops
 * the adapter and starts a new load generation, while a pull-up loads the next page with the same
 * request. Each response is checked against the generation in which it started, so results from
 * before a refresh are discarded instead of being appended to the new list. The request object
 * holds the paging state and advances only after a non-empty page arrives.
 */
package com.tl.cn2401.goods.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.goods.list.adapter.GoodsCommAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.beans.GoodsSpotBean;
import com.tl.commonlibrary.ui.goods.GoodsMenuListener;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.List;

public class GoodsListLoader implements PullToRefreshLayout.OnRefreshListener {

    private BaseFragment fragment;
    private View rootView;

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;

    private GoodsRequestBean request;
    private GoodsCommAdapter adapter;
    private GoodsMenuListener callback;
    /**
     * Counter bumped on each refresh. Callbacks compare it with the value captured when their
     * request was sent, to drop stale responses.
     */
    private int loadGeneration;

    public GoodsListLoader(BaseFragment fragment, GoodsRequestBean request, GoodsMenuListener callback) {
        this.fragment = fragment;
        this.request = request;
        this.callback = callback;
        
        // The fragment's root view must already be inflated, because both list views are looked up
        // from it here.
        rootView = fragment.getRoot();
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.listViewController);
        listView = (PullableListView) rootView.findViewById(R.id.listView);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
        
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isFullScreen) {
        loadGeneration++;
        // The page is reset and the old adapter detached before loading. This way the success
        // handler sees a first page and builds a fresh adapter instead of appending to stale rows.
        request.resetPageNum();
        adapter = null;
        listView.setAdapter(null);

        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isFullScreen) {
        loadData();
    }

    private void loadData() {
        final int generation = loadGeneration;
        Net.goodsSpotList(request, new RequestListener<BaseBean<PageBean<List<GoodsSpotBean>>>>() {
            @Override
            public void onSuccess(retrofit2.Call<BaseBean<PageBean<List<GoodsSpotBean>>>> call, BaseBean<PageBean<List<GoodsSpotBean>>> response) {
                // Skips the response when the fragment has no context or a refresh happened after
                // this request was sent. For example, a load-more sent in generation 3 that
                // returns after a refresh moved the counter to 4 is ignored.
                if (fragment.getContext() == null || generation != loadGeneration) {
                    return;
                }

                if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                    fragment.dismissNoData();

                    if (request.isFirstPage()) {
                        adapter = new GoodsCommAdapter(fragment.getContext(), response.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        // Later pages append to the adapter created by the first-page response.
                        adapter.addData(response.data.list);
                    }
                    // The page advances only after a non-empty result, so an empty or failed load
                    // asks for the same page next time.
                    request.nextPage();
                } else {
                    // An empty first page clears old rows and shows the empty view. An empty later
                    // page keeps the list and only shows a toast that nothing more is available.
                    if (request.isFirstPage()) {
                        if (adapter != null) {
                            adapter.clear();
                        }
                        fragment.showNoDataView();
                    } else {
                        CommonUtils.showToast(R.string.attention_no_more_demand);
                        fragment.dismissNoData();
                    }
                }

                refreshLayout.setRefreshResult(0);
            }

            @Override
            public void onFailed(retrofit2.Call<BaseBean<PageBean<List<GoodsSpotBean>>>> call, ErrorResponse error) {
                if (generation != loadGeneration) {
                    return;
                }
                // A failure keeps the current rows and page number and only passes result 1 to the
                // refresh layout, where the success path passes 0.
                refreshLayout.setRefreshResult(1);
            }
        });
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void updateNoDataView() {
        // The empty view is hidden only when an adapter exists and either there is no request, the
        // request is past its first page, or the adapter holds data. With no adapter yet, the
        // empty view is shown.
        if (adapter != null && (request == null || !request.isFirstPage() || !adapter.isDataEmpty())) {
            fragment.dismissNoData();
        } else {
            fragment.showNoDataView();
        }
    }
}

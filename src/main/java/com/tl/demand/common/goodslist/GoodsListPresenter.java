/*
 * Drives one pull-to-refresh list view. Refresh resets the request to its first page and drops the
 * adapter, while load-more fetches the request's current page. Each response either creates the
 * adapter, appends to it, or switches the fragment's no-data view. The request bean is shared with
 * the fragment and is advanced here only after a non-empty page. Each finished request, success or
 * failure, reports back to the refresh layout unless the fragment has lost its context.
 */
package com.tl.demand.common.goodslist;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.beans.SupplyDemandBean;
import com.tl.commonlibrary.ui.goods.GoodsMenuListener;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.R;
import com.tl.demand.common.goodslist.adapter.GoodsAdapter;
import com.tl.demand.common.network.Net;

import retrofit2.Call;

import java.util.List;

/**
 * 商品列表
 */

public class GoodsListPresenter implements PullToRefreshLayout.OnRefreshListener {
    private BaseFragment fragment;
    private View rootView;

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;

    private GoodsRequestBean request;
    private GoodsAdapter adapter;

    private GoodsMenuListener callback;
    private boolean queryAll;

    public GoodsListPresenter(BaseFragment fragment, GoodsRequestBean request, boolean queryAll, GoodsMenuListener callback) {
        this.fragment = fragment;
        this.request = request;
        this.callback = callback;
        this.queryAll = queryAll;


        // The fragment's root view must already be inflated, since both list widgets are looked up
        // from it here.
        this.rootView = fragment.getRoot();

        this.refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.listViewController);
        this.listView = (PullableListView) rootView.findViewById(R.id.listView);

        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout parent, boolean autoRefresh) {
        request.resetPageNum();
        // Dropping the adapter before loading makes the success path build a fresh one for page
        // one instead of appending to stale rows.
        adapter = null;
        listView.setAdapter(null);
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout parent, boolean manualRefresh) {
        loadData();
    }

    private void loadData() {
        Net.goodsSupplyDemandList(request, queryAll, new RequestListener<BaseBean<PageBean<List<SupplyDemandBean>>>>() {

            @Override
            public void onSuccess(Call<BaseBean<PageBean<List<SupplyDemandBean>>>> call, BaseBean<PageBean<List<SupplyDemandBean>>> res) {
                // A fragment without a context gets its response ignored, and the refresh layout
                // is left without a finishLoading call.
                if (fragment.getContext() == null) return;

                if (res.data != null && res.data.list != null && res.data.list.size() > 0) {
                    fragment.dismissNoData();
                    if (request.isFirstPage()) {
                        adapter = new GoodsAdapter(fragment.getContext(), res.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(res.data.list);
                    }
                    // The page number advances only after a non-empty page, so an empty or failed
                    // load asks for the same page again on the next load-more.
                    request.nextPage();

                } else {
                    // An empty first page clears any rows and shows the no-data view; an empty
                    // later page keeps the rows and only shows a no-more toast.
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
                // 0: 加载成功
                refreshLayout.finishLoading(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<List<SupplyDemandBean>>>> call, ErrorResponse error) {
                // 1: 加载失败
                refreshLayout.finishLoading(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * 根据列表数据更新空视图
     */
    public void updateEmptyView() {
        // Shows the no-data view when nothing has loaded yet, or when the first page is current
        // and the adapter holds no rows.
        if (adapter == null || (request != null && request.isFirstPage() && adapter.isDataEmpty())) {
            fragment.showNoDataView();
        } else {
            fragment.dismissNoData();
        }
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.refresh();
        }
    }

}

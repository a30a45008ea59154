/*
 * Drives a pull-to-refresh list of goods demands, with each refresh or load-more requesting the
 * page held in one shared request object. A refresh rewinds that request and drops the adapter, so
 * the next reply builds a fresh adapter, while later pages are appended to it. The request
 * advances only after a non-empty page, and replies close the refresh indicator unless the
 * fragment has lost its context.
 */
package com.tl.demand.demand.goods.list;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import retrofit2.Call;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsDemandBean;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.goods.GoodsMenuListener;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.R;
import com.tl.demand.common.network.Net;
import com.tl.demand.demand.goods.list.adapter.GoodsListAdapter;

import java.util.List;

public class GoodsListPresenter implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Paging cursor shared by all loads: it is reset on refresh and advanced after each non-empty
     * page.
     */
    private GoodsRequestBean request;
    private BaseFragment fragment;
    private GoodsMenuListener listener;

    private View rootView;

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private GoodsListAdapter adapter;

    public GoodsListPresenter(BaseFragment fragment, GoodsRequestBean request, GoodsMenuListener listener) {
        this.fragment = fragment;
        this.request = request;
        this.listener = listener;
        this.rootView = fragment.getRoot();

        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.listViewController);

        listView = (PullableListView) rootView.findViewById(R.id.listView);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(0);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isFooter) {
        // Rewinding first makes the reply count as a first page, which is the case that creates a
        // new adapter; the old one is detached so stale rows are not shown in the meantime.
        request.resetPageNum();
        adapter = null;
        listView.setAdapter(null);
        loadList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isFooter) {
        // Uses the page number left by the last successful load, so after a failure or an empty
        // reply the same page is requested again.
        loadList();
    }

    private void loadList() {
        Net.goodsDemandList(request, new RequestListener<BaseBean<PageBean<List<GoodsDemandBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<List<GoodsDemandBean>>>> call, BaseBean<PageBean<List<GoodsDemandBean>>> response) {

                // The reply can arrive after the fragment is detached; returning here also leaves
                // the refresh indicator unfinished.
                if (fragment.getContext() == null) {
                    return;
                }

                if (response.data != null && response.data.list != null
                        && response.data.list.size() > 0) {
                    fragment.dismissNoData();
                    if (request.isFirstPage()) {
                        adapter = new GoodsListAdapter(fragment.getContext(), response.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        // A later page is appended to the adapter that a first-page reply created.
                        adapter.addData(response.data.list);
                    }
                    // Advanced only when rows arrived, so an empty or failed page is retried at
                    // the same number.
                    request.nextPage();
                } else {
                    if(request.isFirstPage()) {
                        if(adapter != null) {
                            adapter.clear();
                        }
                        fragment.showNoDataView();
                    } else {
                        // An empty later page only means the list is exhausted, so existing rows
                        // stay and the no-data view is hidden.
                        CommonUtils.showToast(R.string.attention_no_more_demand);
                        fragment.dismissNoData();
                    }
                }
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                // Failure leaves the adapter and page number untouched; only the indicator is
                // closed.
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    public void stopRefresh() {
        if(refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Set no data state
     */
    public void updateNoDataState() {
        // No-data shows when there is no adapter, or on the first page with an empty adapter;
        // right after onRefresh the adapter is null, so no-data is shown until a reply arrives.
        if(adapter != null && (request == null || !request.isFirstPage() || !adapter.isDataEmpty())) {
            fragment.dismissNoData();
        } else {
            fragment.showNoDataView();
        }
    }
}

/*
 * Drives a pull-to-refresh supply list: refresh and load-more gestures both call loadList, which
 * posts the shared GoodsRequestBean through Net.goodsSupplyList and binds the result. A first-page
 * response replaces the adapter, later pages append to it, and the bean's page number advances
 * only after a non-empty page. refreshGeneration and the adapter field are state shared between
 * the gesture handlers and the asynchronous response handler.
 */
package com.tl.demand.supply.list;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import retrofit2.Call;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.goods.GoodsPanelCallback;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.R;
import com.tl.demand.common.network.Net;
import com.tl.demand.supply.list.adapter.SupplyListAdapter;

import java.util.List;

public class SupplyListPresenter implements PullToRefreshLayout.OnRefreshListener {

    private BaseFragment fragment;

    private GoodsPanelCallback callback;

    private View rootView;

    private PullToRefreshLayout refreshLayout;

    private PullableListView listView;

    private GoodsRequestBean requestBean;

    private SupplyListAdapter adapter;

    // Increased on every refresh, so responses to requests sent before it can be told apart.
    private int refreshGeneration;


    public SupplyListPresenter(BaseFragment fragment, GoodsRequestBean requestBean, GoodsPanelCallback callback) {
        this.fragment = fragment;
        this.requestBean = requestBean;
        this.callback = callback;
        this.rootView = fragment.getRoot();
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.listViewController);
        listView = (PullableListView) rootView.findViewById(R.id.listView);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(0);
        refreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean triggerByUser) {
        // Bumping the generation before the new request makes any response still in flight stale;
        // for example a load-more sent at generation 3 is dropped once a refresh raises it to 4.
        refreshGeneration++;
        requestBean.resetPageNum();
        // Dropping the adapter and detaching it from the list empties the screen at once; the
        // first-page response then builds a new one.
        adapter = null;
        listView.setAdapter(null);
        loadList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean triggerByUser) {
        loadList();
    }

    private void loadList() {
        // Captured per request so the handler can compare it with the field when the response
        // arrives.
        final int generation = refreshGeneration;
        Net.goodsSupplyList(requestBean, new RequestListener() {

            @Override
            public void onSuccess(Call request, Object obj) {
                handleSupplyList(request, (BaseBean<PageBean<List<SupplyBean>>>) obj);
            }

            @Override
            public void onFailed(Call request, ErrorResponse errorResponse) {
                // A failure finishes loading with state 1.
                refreshLayout.loadFinish(PullToRefreshLayout.FAIL);
            }

            public void handleSupplyList(Call<BaseBean<PageBean<List<SupplyBean>>>> request, BaseBean<PageBean<List<SupplyBean>>> bean) {
                // The response can arrive after the fragment has lost its context. In that case
                // the whole result is ignored, including loadFinish().
                // A response to a request sent before the latest refresh is ignored as well.
                if (fragment.getContext() != null && generation == refreshGeneration) {
                    if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                        // 有新数据
                        fragment.dismissNoData();
                        // Checked before nextPage() below, so it tells whether this response is
                        // page 1 and must replace rather than append.
                        if (requestBean.isFirstPage()) {
                            adapter = new SupplyListAdapter(fragment.getContext(), bean.data.list);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.addData(bean.data.list);
                        }
                        refreshLayout.loadFinish(PullToRefreshLayout.SUCCEED);
                        // Advanced only on a non-empty page: after page 1 loads pageNum becomes 2,
                        // while an empty page leaves it unchanged so the next load-more asks for
                        // the same page again.
                        requestBean.nextPage();
                    } else {
                        // 无数据、无新增数据
                        if (requestBean.isFirstPage()) {
                            if (adapter != null)
                                adapter.clear();
                            fragment.showNoDataView();
                        } else {
                            UiUtils.showToast(R.string.attention_no_more_demand);
                            fragment.dismissNoData();
                        }
                        refreshLayout.loadFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            }
        });
    }

    public void updateNoDataView() {
        // Shows the empty state when no adapter exists, as after a refresh, or when the bean is
        // still on page 1 with an empty adapter.
        if (adapter == null || (requestBean != null && requestBean.isFirstPage() && adapter.isDataEmpty())) {
            fragment.showNoDataView();
        } else {
            fragment.dismissNoData();
        }
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}

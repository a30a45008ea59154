/*
 * Drives a paged, pull-to-refresh list of goods demands inside a fragment, using a shared
 * GoodsRequestBean for the page number and query. A pull-down resets to the first page and drops
 * the adapter, while a pull-up asks for the next page; both go through loadDemandList. Its
 * response handler builds a fresh adapter for the first page or appends to the existing one, then
 * advances the page. Empty results show either the fragment's no-data view or a no-more toast, and
 * each response ends the layout's refresh state as success or failure.
 */
package com.tl.demand.demand.goods.list;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import retrofit2.Call;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsDemandBean;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.goods.GoodsPanelCallback;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.R;
import com.tl.demand.common.network.Net;
import com.tl.demand.demand.goods.list.adapter.GoodsDemandAdapter;

import java.util.List;

public class GoodsListController implements PullToRefreshLayout.OnRefreshListener {

    private PullableListView        listView;
    private PullToRefreshLayout     refreshLayout;
    private GoodsDemandAdapter      adapter;
    private View                    rootView;
    private BaseFragment            fragment;
    private GoodsRequestBean        requestBean;
    private GoodsPanelCallback      callback;

    public GoodsListController(BaseFragment fragment, GoodsRequestBean requestBean,
                        GoodsPanelCallback callback) {
        this.fragment = fragment;
        this.requestBean = requestBean;
        this.callback = callback;

        // The fragment's root view must already exist here, because both list widgets are looked
        // up from it.
        rootView = fragment.getRoot();
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.listViewController);
        listView = (PullableListView) rootView.findViewById(R.id.listView);
        // A transparent, zero-height divider removes the row separators.
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(0);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean userScroll) {
        requestBean.resetPageNum();
        // Dropping the adapter first makes the first-page handler build a new one rather than
        // append to old rows.
        adapter = null;
        listView.setAdapter(null);
        loadDemandList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean userScroll) {
        loadDemandList();
    }


    /** general demand data */
    private void loadDemandList() {

        Net.goodsDemandList(requestBean, new RequestListener<BaseBean<PageBean<List<GoodsDemandBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<List<GoodsDemandBean>>>> request,
                                  BaseBean<PageBean<List<GoodsDemandBean>>> response) {
                handleResponse(request, response);
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<List<GoodsDemandBean>>>> request, ErrorResponse response) {
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }

            public void handleResponse(Call<BaseBean<PageBean<List<GoodsDemandBean>>>> request,
                                       BaseBean<PageBean<List<GoodsDemandBean>>> response) {
                // A null context means the fragment is no longer attached. The response is dropped
                // and the refresh state is left as it is.
                if (fragment.getContext() == null) return;
                if (response.data == null || response.data.list == null || response.data.list.size() <= 0) {
                    // An empty first page clears any old rows and shows the no-data view. An empty
                    // later page only means the list is exhausted, so a toast is shown instead.
                    if (requestBean.isFirstPage()) {
                        if (adapter != null) adapter.clear();
                        fragment.showNoDataView();
                    } else {
                        UiUtils.showToast(R.string.attention_no_more_demand);
                        fragment.dismissNoData();
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    return;
                }

                fragment.dismissNoData();

                if (requestBean.isFirstPage()) {
                    adapter = new GoodsDemandAdapter(fragment.getContext(), response.data.list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.addData(response.data.list);
                }
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                // The page advances only after the rows are applied, because the isFirstPage
                // checks above must still see the page that was just requested.
                requestBean.nextPage();
            }
        });
    }

    public void refresh() {
        if (refreshLayout != null) refreshLayout.autoRefresh();
    }

    public void updateNoDataView() {
        // Hides the no-data view when an adapter exists and any one of these holds: there is no
        // request bean, paging has passed the first page, or the adapter holds rows. Every other
        // case shows it, including when no adapter exists yet.
        if (adapter != null && (requestBean == null || !requestBean.isFirstPage() || !adapter.isDataEmpty())) {
            fragment.dismissNoData();
            return;
        }
        fragment.showNoDataView();
    }
}

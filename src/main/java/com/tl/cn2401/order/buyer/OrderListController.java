/*
 * Drives the paged buyer order list through a pull-to-refresh layout. A pull from the top resets
 * the request to its first page; a pull from the bottom keeps the current page. Either way it
 * calls Net.buyerOrderList with the shared request. A page-1 result builds a new adapter and later
 * pages are appended to it. After each non-empty result the request advances one page, so the page
 * counter always points at the next page to load.
 */
package com.tl.cn2401.order.buyer;

import retrofit2.Call;

import android.graphics.drawable.ColorDrawable;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.buyer.list.OrderListAdapter;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.ArrayList;

public class OrderListController implements PullToRefreshLayout.OnRefreshListener {

    private OrderListRequestBean request;
    private OrderListActivity activity;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private OrderListAdapter adapter;

    public OrderListController(OrderListActivity activity, OrderListRequestBean request) {
        this.request = request;
        this.activity = activity;
        this.refreshLayout = (PullToRefreshLayout) activity.findViewById(R.id.listViewController);
        this.refreshLayout.setOnRefreshListener(this);
        this.listView = (PullableListView) activity.findViewById(R.id.listView);
        // The transparent divider with a fixed height only adds spacing between rows.
        this.listView.setDivider(new ColorDrawable(UiUtils.getColor(activity, R.color.transparent)));
        this.listView.setDividerHeight((int) activity.getResources().getDimension(R.dimen.base_spacing_40px));
        // The first load runs at construction through autoRefresh, which leads into onRefresh.
        startRefresh();

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean fromHeader) {
        // Going back to the first page makes the reply rebuild the adapter instead of appending to
        // it.
        request.resetPage();
        loadOrders();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean fromHeader) {
        loadOrders();
    }

    public void startRefresh() {
        refreshLayout.autoRefresh();
    }

    private void loadOrders() {
        activity.dismissNoData();
        Net.buyerOrderList(request, new RequestListener<BaseBean<PageBean<ArrayList<Order>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<Order>>>> request, BaseBean<PageBean<ArrayList<Order>>> response) {
                // An empty reply on the first page clears the old rows and shows the no-data view;
                // on a later page it only shows a toast. Both report FAIL to the layout and leave
                // the page number unchanged.
                if (response.data == null || response.data.list == null || response.data.isEmpty()) {
                    if (OrderListController.this.request.isFirstPage()) {
                        clearAdapter();
                        activity.showNoDataView();
                    } else {
                        UiUtils.showToast(R.string.attention_no_more_order);
                        activity.dismissNoData();
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    return;
                }

                if (OrderListController.this.request.getPageNum() == 1) {
                    // The adapter takes the pay mode at the moment page 1 arrives, so a pay-mode
                    // change only reaches the rows after the next full refresh.
                    adapter = new OrderListAdapter(activity, response.data.list,
                            OrderListController.this.request.getPayMode());
                    listView.setAdapter(adapter);
                } else {
                    adapter.addData(response.data.list);
                }
                // Advancing after each non-empty page means the next load-more asks for the
                // following page.
                OrderListController.this.request.nextPage();
                activity.dismissNoData();
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<Order>>>> request, ErrorResponse errorResponse) {
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * The no-data view shows when nothing has loaded yet, or when the request is on its first page
     * with an empty adapter; otherwise it is hidden.
     */
    public void updateNoDataView() {
        if (adapter == null || (request != null && request.isFirstPage() && adapter.isDataEmpty())) {
            activity.showNoDataView();
        } else {
            activity.dismissNoData();
        }
    }

    private void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

}

/*
 * Loads the seller's orders page by page into a pull-to-refresh list, using the shared request for
 * filters and page number. A pull-down resets the page and fetches. A pull-up fetches with the
 * request's current page. refresh() starts the layout's auto refresh, and the constructor uses it
 * for the first load. A result for page 1 replaces the adapter, later pages append to it, and each
 * non-empty result advances the request's page. deliverOrder ships one order and refreshes the
 * list when that succeeds.
 */
package com.tl.cn2401.order.seller;

import retrofit2.Call;

import android.graphics.drawable.ColorDrawable;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.cn2401.order.seller.list.SellerOrderAdapter;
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
    /**
     * 订单列表请求
     *
     */
    private OrderListRequestBean request;
    private OrderListActivity activity;

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    /**
     * 订单列表适配器
     */
    private SellerOrderAdapter adapter;

    public OrderListController(OrderListActivity activity, OrderListRequestBean request) {
        this.request = request;
        this.activity = activity;

        refreshLayout = (PullToRefreshLayout) activity.findViewById(R.id.listViewController);
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableListView) activity.findViewById(R.id.listView);
        // A transparent divider with a fixed height spaces the rows without drawing a line.
        listView.setDivider(new ColorDrawable(UiUtils.getColor(activity, R.color.transparent)));
        listView.setDividerHeight((int) activity.getResources().getDimension(R.dimen.base_spacing_40px));

        refresh();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean pullDownToRefresh) {
        // The page is reset only on pull-down. Load-more keeps the page number that the last
        // successful fetch advanced.
        request.resetPage();
        requestOrders();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean pullUpToRefresh) {
        requestOrders();
    }

    public void refresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * 请求订单列表
     */
    private void requestOrders() {
        activity.dismissNoData();
        // The second argument is 1 for the operator entry and 0 for any other.
        Net.sellerOrderList(request, activity.getFrom() == OrderListActivity.FROM_OPERATOR ? 1 : 0, new RequestListener<BaseBean<PageBean<ArrayList<Order>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<Order>>>> request, BaseBean<PageBean<ArrayList<Order>>> data) {
                // A null page, a null list or an empty page all count as no data. On the first
                // page the old rows are cleared and the no-data view is shown; on a later page the
                // rows stay and a "no more" toast appears. In both cases the page number is not
                // advanced, so the next pull-up asks for the same page again.
                if (data.data == null || data.data.list == null || data.data.isEmpty()) {
                    if (OrderListController.this.request.isFirstPage()) {
                        clearAdapter();
                        activity.showNoDataView();
                    } else {
                        UiUtils.showToast(R.string.attention_no_more_order);
                        activity.dismissNoData();
                    }
                    // 1: 加载失败或没有数据
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    // Page 1 builds a new adapter bound to the request's pay mode at that moment,
                    // so a pay-mode change takes effect on the next first-page load. Later pages
                    // append to the adapter. Example: pages 1 and 2 succeed, the request moves to
                    // page 3, and the next pull-up asks for page 3.
                    if (OrderListController.this.request.getPageNum() == 1) {
                        adapter = new SellerOrderAdapter(activity, data.data.list, OrderListController.this.request.getPayMode());
                        adapter.setBindPage(activity.getFrom());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(data.data.list);
                    }
                    OrderListController.this.request.nextPage();
                    activity.dismissNoData();
                    // 0: 加载成功
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<Order>>>> request, ErrorResponse error) {
                // A failure only ends the refresh animation. Rows, page number and the no-data
                // view are left as they were.
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }


    /**
     * 清空适配器
     */
    private void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * 更新没有数据的视图
     */
    public void updateNoDataView() {
        // Shows the no-data view when no adapter exists yet, or when the request is on its first
        // page and the adapter is empty; otherwise it hides the view. If an adapter exists but the
        // request is null, the view is hidden.
        if (adapter == null || (request != null && request.isFirstPage() && adapter.isDataEmpty())) {
            activity.showNoDataView();
        } else {
            activity.dismissNoData();
        }
    }

    /**
     * 发货
     *
     * @param order 订单
     */
    public void deliverOrder(Order order) {
        // A null order is ignored without any feedback.
        if (order != null) {
            activity.showProgressDialog(R.string.progress_order_deliver);
            Net.deliver(order.id, new RequestListener() {
                @Override
                public void onSuccess(Call request, Object data) {
                    // On success the dialogs are dismissed and the list is reloaded; on failure
                    // they are only dismissed and the list is left as it is.
                    UiUtils.showToast(R.string.progress_order_deliver_success);
                    activity.dismissAll();
                    refresh();
                }

                @Override
                public void onFailed(Call request, ErrorResponse error) {
                    UiUtils.showToast(R.string.progress_order_deliver_failed);
                    activity.dismissAll();
                }
            });
        }
    }
}

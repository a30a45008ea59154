/*
 * Loads the seller's orders page by page into a pull-to-refresh list. A pull-down resets the page
 * and reloads, while a pull-up loads more from the current page. Both go through loadOrders, which
 * calls Net.sellerOrderList with the shared request bean. On the first page the result gets a new
 * adapter, on later pages it is appended, and then the page advances. Construction starts an
 * automatic refresh straight away.
 */
package com.tl.cn2401.order.seller;

import retrofit2.Call;

import android.graphics.drawable.ColorDrawable;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.cn2401.order.seller.list.OrderListAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.ArrayList;

public class OrderListLoader implements PullToRefreshLayout.OnRefreshListener {
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private OrderListAdapter orderAdapter;
    private OrderListRequestBean requestBean;
    private OrderListActivity activity;

    public OrderListLoader(OrderListActivity activity, OrderListRequestBean requestBean) {
        this.requestBean = requestBean;
        this.activity = activity;
        refreshLayout = (PullToRefreshLayout) activity.findViewById(R.id.listViewController);
        // The listener is registered before autoRefresh runs, so that first refresh reaches
        // onRefresh.
        refreshLayout.setOnRefreshListener(OrderListLoader.this);
        listView = (PullableListView) activity.findViewById(R.id.listView);
        listView.setDivider(new ColorDrawable(CommonUtils.getColor(activity, R.color.transparent)));
        listView.setDividerHeight((int) (activity.getResources().getDimension(R.dimen.base_spacing_40px)));
        autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshLayout refreshLayout, boolean upOrDown) {
        // Only a refresh goes back to the first page. Load-more uses whatever page handleSuccess
        // last advanced to.
        requestBean.resetPage();
        loadOrders();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isSequent) {
        loadOrders();
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    private void loadOrders() {
        activity.dismissNoData();
        int fromMode;
        // From value 1 maps to mode 1, and every other value maps to mode 0.
        if (activity.getFrom() == 1) {
            fromMode = 1;
        } else {
            fromMode = 0;
        }
        Net.sellerOrderList(requestBean, fromMode, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object responseObj) {
                handleSuccess(call, (BaseBean<PageBean<ArrayList<Order>>>) responseObj);
            }

            public void handleSuccess(Call<BaseBean<PageBean<ArrayList<Order>>>> call, BaseBean<PageBean<ArrayList<Order>>> responseObj) {
                // A null data object, a null list and an empty page are all treated alike as no
                // results.
                if (responseObj.data == null || responseObj.data.list == null || responseObj.data.isEmpty()) {
                    // An empty first page clears the old rows and shows the no-data view. An empty
                    // later page keeps the rows shown and only reports that there are no more
                    // orders.
                    if (requestBean.isFirstPage()) {
                        clearAdapter();
                        activity.showNoDataView();
                    } else {
                        CommonUtils.showToast(R.string.attention_no_more_order);
                        activity.dismissNoData();
                    }
                } else {
                    // Page 1 replaces the adapter with a fresh one. Later pages append to the
                    // existing adapter, which page 1 has already created.
                    if (requestBean.getPageNum() == 1) {
                        orderAdapter = new OrderListAdapter(activity, responseObj.data.list, requestBean.getPayMode());
                        orderAdapter.setBindPage(activity.getFrom());
                        listView.setAdapter(orderAdapter);
                    } else {
                        orderAdapter.addData(responseObj.data.list);
                    }
                    // The page advances only after a non-empty result, so repeated pull-ups at the
                    // end ask for the same page again.
                    requestBean.nextPage();
                    activity.dismissNoData();
                }

                // 0: refresh succeeded
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            // On failure the page number and list contents stay unchanged, so the next pull
            // repeats the same request.
            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                // 1: refresh failed
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    private void clearAdapter() {
        if (orderAdapter != null) {
            orderAdapter.clear();
        }
    }

    public void updateNoDataView() {
        // The no-data view shows when nothing has loaded yet or when the first page's adapter is
        // empty. Any other case hides it.
        if (orderAdapter == null || (requestBean != null && requestBean.isFirstPage() && orderAdapter.isDataEmpty())) {
            activity.showNoDataView();
        } else {
            activity.dismissNoData();
        }
    }
}

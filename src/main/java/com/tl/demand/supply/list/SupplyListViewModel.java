/*
 * Loads the supply list page by page from the network using the shared request bean, and binds the
 * rows to a pull-to-refresh list. A pull-down resets the bean to the first page and drops the
 * adapter, while a pull-up asks for the current page. Each non-empty response either creates a new
 * adapter on the first page or appends to the existing one, and then advances the page. The
 * counter handed to every new adapter collects the check listeners, and selected rows are read
 * back from the adapter's data for deletion.
 */
package com.tl.demand.supply.list;

import retrofit2.Call;

import android.graphics.drawable.ColorDrawable;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.R;
import com.tl.demand.common.Counter;
import com.tl.demand.common.network.Net;
import com.tl.demand.supply.bean.SupplyListRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应列表逻辑处理模块
 */
public class SupplyListViewModel implements PullToRefreshLayout.OnRefreshListener {

    private SupplyListActivity activity;
    private PullToRefreshLayout refreshLayout;
    private SupplyListRequestBean requestBean;
    private PullableListView listView;
    private SupplyListAdapter listAdapter;
    /**
     * Created once here and passed to every adapter built later, so a listener added once keeps
     * receiving changes after a reload.
     */
    private Counter checkListenerHub;

    public SupplyListViewModel(SupplyListActivity activity, SupplyListRequestBean requestBean) {
        this.requestBean = requestBean;
        this.activity = activity;
        refreshLayout = (PullToRefreshLayout) activity.findViewById(R.id.listViewController);
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableListView) activity.findViewById(R.id.listView);
        listView.setDivider(new ColorDrawable(UiUtils.getColor(activity, R.color.transparent)));
        // A transparent divider with a fixed height serves as spacing between rows.
        listView.setDividerHeight((int) activity.getResources().getDimension(R.dimen.base_spacing_40px));
        checkListenerHub = new Counter();
        // The first load starts as soon as the model exists.
        refreshList();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean userAction) {
        // Resetting the page first makes handleResponse take its first-page branch and build a
        // fresh adapter.
        requestBean.resetPage();
        listAdapter = null;
        listView.setAdapter(null);
        loadPage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean userAction) {
        // Uses the page that the last successful load advanced to. A failed or empty load leaves
        // the page unchanged, so the next pull-up asks for the same page again.
        loadPage();
    }

    public void refreshList() {
        refreshLayout.autoRefresh();
    }

    private void loadPage() {
        activity.dismissNoData();
        Net.supplySearchList(requestBean, new RequestListener<BaseBean<PageBean<ArrayList<SupplyBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<SupplyBean>>>> request, BaseBean<PageBean<ArrayList<SupplyBean>>> data) {
                handleResponse(request, data);
            }

            @Override
            public void onFailed(Call request, ErrorResponse error) {
                // A failure changes neither the page nor the adapter; the layout only reports
                // FAIL.
                refreshLayout.finishLoading(PullToRefreshLayout.FAIL);
            }

            public void handleResponse(Call<BaseBean<PageBean<ArrayList<SupplyBean>>>> request, BaseBean<PageBean<ArrayList<SupplyBean>>> response) {
                // Missing data, a missing list and an empty page all count as empty. On the first
                // page the old rows are cleared and the no-data view is shown; on later pages only
                // a no-more toast appears.
                if (response.data == null || response.data.list == null || response.data.isEmpty()) {
                    if (requestBean.isFirstPage()) {
                        clearAdapter();
                        activity.showNoDataView();
                    } else {
                        UiUtils.showToast(R.string.attention_no_more_supply);
                        activity.dismissNoData();
                    }
                    refreshLayout.finishLoading(PullToRefreshLayout.SUCCEED);
                    return;
                }
                if (requestBean.isFirstPage()) {
                    listAdapter = new SupplyListAdapter(activity, response.data.list, checkListenerHub);
                    listView.setAdapter(listAdapter);
                } else {
                    listAdapter.addData(response.data.list);
                }
                // The page advances only after rows arrive; for example, once the first page
                // loads, the next pull-up requests the second.
                requestBean.nextPage();
                activity.dismissNoData();
                refreshLayout.finishLoading(PullToRefreshLayout.SUCCEED);
            }
        });
    }

    public void addOnCheckListener(Counter.CounterListener onCheckListener) {
        checkListenerHub.addListener(onCheckListener);
    }

    public void selectAll(boolean selectAll) {
        if (listAdapter != null) {
            if (selectAll) {
                listAdapter.selectAll();
            } else {
                listAdapter.deselectAll();
            }
        }
    }

    public String getSelectedIds() {
        StringBuilder builder = new StringBuilder();
        if (listAdapter != null) {
            List<SupplyBean> beans = listAdapter.getDatas();
            if (beans != null && !beans.isEmpty()) {
                // Joins the ids of checked, non-null rows with commas in list order. For example,
                // checked products 5 and 9 give "5,9", and no checked rows give an empty string.
                for (int i = 0; i < beans .size(); i++) {
                    SupplyBean bean = beans.get(i);
                    if (bean == null || !bean.checked) {
                        continue;
                    }
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(bean.getProductId());
                }
            }
        }
        return builder.toString();
    }

    public void updateNoDataView() {
        // A load that returned rows advances the page, so "first page with empty data" holds only
        // when the first page came back empty; having no adapter at all also counts as no data.
        if (listAdapter == null || (requestBean != null && requestBean.isFirstPage() && listAdapter.isDataEmpty())) {
            activity.showNoDataView();
        } else {
            activity.dismissNoData();
        }
    }

    private void clearAdapter() {
        // With no adapter there are no rows to clear, so nothing happens.
        if (listAdapter != null) {
            listAdapter.clear();
        }
    }
}

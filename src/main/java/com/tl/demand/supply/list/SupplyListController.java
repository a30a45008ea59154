/*
 * Loads the supply list page by page into a pull-to-refresh list and owns the selection Counter
 * shared with its adapter. A pull-down resets the request bean's page, drops the adapter and loads
 * again; a pull-up loads the next page with the same bean. A non-empty page either builds a new
 * adapter, on the first page, or is appended to the current one, and then the page advances, so
 * the bean always names the next page to fetch. Selection helpers act on the current adapter and
 * do nothing while none exists. The bean is passed in from outside, so filters set on it by the
 * caller apply to the next load.
 */
package com.tl.demand.supply.list;

import retrofit2.Call;

import android.graphics.drawable.ColorDrawable;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.R;
import com.tl.demand.common.Counter;
import com.tl.demand.common.network.Net;
import com.tl.demand.supply.bean.SupplyListRequestBean;

import java.util.ArrayList;
import java.util.List;

public class SupplyListController implements PullToRefreshLayout.OnRefreshListener {

    private SupplyListActivity activity;
    private PullableListView listView;
    private SupplyListRequestBean requestBean;
    private Counter selectionManager;
    private SupplyListAdapter adapter;

    private PullToRefreshLayout refreshLayout;

    public SupplyListController(SupplyListActivity activity, SupplyListRequestBean bean) {
        requestBean = bean;
        this.activity = activity;
        refreshLayout = (PullToRefreshLayout) activity.findViewById(R.id.listViewController);
        refreshLayout.setOnRefreshListener(this);

        listView = (PullableListView) activity.findViewById(R.id.listView);
        // The dividers are transparent, so the 40px dimension acts only as a gap between rows.
        listView.setDivider(new ColorDrawable(CommonUtils.getColor(activity, R.color.transparent)));
        listView.setDividerHeight((int) activity.getResources().getDimension(R.dimen.base_spacing_40px));

        // The counter exists before the first page arrives, so the first adapter receives it, and
        // listeners added later through addSelectionListener attach to this same instance.
        selectionManager = new Counter();
        refresh();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isAuto) {
        // Resetting the page and dropping the adapter first makes the next success take the
        // first-page branch and build a fresh adapter instead of appending to stale rows.
        requestBean.resetPage();
        adapter = null;
        listView.setAdapter(null);
        loadPage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isAuto) {
        // Load-more reuses the page that nextPage left after the last success; a failed load does
        // not advance it, so pulling again retries the same page.
        loadPage();
    }

    public void refresh() {
        refreshLayout.autoRefresh();
    }


    private void loadPage() {
        activity.dismissNoData();
        Net.supplySearchList(requestBean, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                handleSuccess(call, (BaseBean) response);
            }

            public void handleSuccess(Call<BaseBean<PageBean<ArrayList<SupplyBean>>>> call,
                                      BaseBean<PageBean<ArrayList<SupplyBean>>> response) {
                // Null data, a null list and an empty page are all treated as no data.
                if (response.data == null || response.data.list == null || response.data.isEmpty()) {
                    // 没有数据
                    if (requestBean.isFirstPage()) {
                        clearData();
                        activity.showNoDataView();
                    } else {
                        // 没有更多了...
                        CommonUtils.showToast(R.string.attention_no_more_supply);
                        activity.dismissNoData();
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    if (requestBean.isFirstPage()) {
                        adapter = new SupplyListAdapter(activity, response.data.list, selectionManager);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(response.data.list);
                    }
                    // The page advances only after rows are added; e.g. after the first page
                    // succeeds, the next load-more requests the second.
                    requestBean.nextPage();
                    activity.dismissNoData();
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                // Failure finishes with FAIL instead of SUCCEED and leaves the page unchanged.
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    public void addSelectionListener(Counter.CounterListener listener) {
        selectionManager.addListener(listener);
    }

    public void selectAll(boolean selected) {
        if (adapter != null) {
            if (selected) {
                adapter.selectAll();
            } else {
                adapter.deselectAll();
            }
        }
    }

    /**
     * Builds a comma-separated string of the checked beans' product ids in adapter order, skipping
     * null beans; e.g. checked ids 12 and 40 give "12,40". With no adapter or nothing checked it
     * returns an empty string.
     */
    public String getSelectedProductIds() {
        StringBuilder sb = new StringBuilder();
        if (adapter != null) {
            List<SupplyBean> data = adapter.getDatas();
            if(data != null && !data.isEmpty()){
                for (int i = 0; i < data.size(); i++) {
                    SupplyBean bean = data.get(i);
                    if (bean != null && bean.checked) {
                        // The comma goes before every id except the first, so the string never
                        // starts or ends with one.
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(bean.getProductId());
                    }
                }
            }
        }
        return sb.toString();
    }


    public void updateNoDataView() {
        // The empty view shows when there is no adapter yet, or when the bean is still on its
        // first page and the adapter holds no rows; a null bean skips the second test.
        if (adapter == null || (requestBean != null && requestBean.isFirstPage() && adapter.isDataEmpty())) {
            activity.showNoDataView();
        } else {
            activity.dismissNoData();
        }
    }

    private void clearData() {
        if (adapter != null) {
            adapter.clear();
        }
    }
}

/*
 * Shows a paged list of the user's saved supply entries with pull-to-refresh and load-more, and
 * reloads it when a delete is announced on the event bus. The fragment is its own refresh
 * listener: a refresh resets pageNo to 1 and drops the adapter, a load-more keeps pageNo, and both
 * go through loadData. loadData's response handler either builds a fresh CollectionAdapter for
 * page 1 or appends to the existing one. pageNo is the shared cursor and advances only after a
 * page that has items.
 */
package com.tl.demand.supply.collection;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.CollectionListBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.R;
import com.tl.demand.common.event.TagEvent;
import com.tl.demand.common.network.Net;
import com.tl.demand.supply.collection.adapter.CollectionAdapter;

import java.util.ArrayList;

import retrofit2.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplyCollectionFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    public PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private CollectionAdapter adapter;
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusHelper.register(this);

        // The root view is kept when the view is recreated, so the wiring happens only once. The
        // first load is onResume's: a second refresh here would answer page 1 twice, the later one
        // appended.
        if (root == null) {
            root = inflater.inflate(R.layout.frag_demand_collection, container, false);
            refreshLayout = root.findViewById(R.id.listViewController);
            listView = root.findViewById(R.id.listView);
            listView.setDivider(new ColorDrawable(0));
            listView.setDividerHeight(0);

            // Refresh and load-more gestures on this layout come back to onRefresh and onLoadMore
            // below.
            refreshLayout.setOnRefreshListener(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private String deleteEvent;
    /**
     * This receives every event posted on the bus, and each one must be a TagEvent or the cast
     * throws. Only the tag that CollectionAdapter posts after a delete triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeleteEventBus(Object baseEvent) {
        deleteEvent = ((TagEvent) baseEvent).getTag();
        if ("supplyDeleteSuccess".equals(deleteEvent)) {
            // Starts a refresh as onResume does, so the list is fetched again from page 1 and the
            // row is not removed locally.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayout.autoRefresh();
    }

    private void loadData() {
        Net.collectionList(3, pageNo, new RequestListener<BaseBean<PageBean<ArrayList<CollectionListBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<CollectionListBean>>>> call, BaseBean<PageBean<ArrayList<CollectionListBean>>> res) {
                handleResponse(call, res);
            }

            public void handleResponse(Call<BaseBean<PageBean<ArrayList<CollectionListBean>>>> call, BaseBean<PageBean<ArrayList<CollectionListBean>>> res) {
                // Null data, a null list and an empty list all count as no items and take the else
                // branch.
                if (res.data != null && res.data.list != null && res.data.list.size() > 0) {
                    dismissNoData();
                    // Page 1 replaces the adapter outright; later pages append, which relies on a
                    // successful page 1 having created the adapter.
                    if (pageNo == 1) {
                        adapter = new CollectionAdapter(context, res.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(res.data.list);
                    }
                    refreshLayout.finishLoading(PullToRefreshLayout.SUCCEED);
                    // Advancing only here means an empty or failed load-more asks for the same
                    // page next time. Example: page 1 has items, so pageNo becomes 2; an empty
                    // page 2 leaves it at 2.
                    pageNo++;
                } else {
                    // No items on page 1 means no saved entries at all, so old rows are cleared
                    // and the empty view shown; no items on a later page only means the end was
                    // reached.
                    if (pageNo == 1) {
                        if (adapter != null) {
                            adapter.clear();
                        }
                        showNoDataView();
                    } else {
                        CommonUtils.showToast(R.string.attention_no_more_supply);
                        dismissNoData();
                    }
                    refreshLayout.finishLoading(PullToRefreshLayout.SUCCEED);
                }
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<CollectionListBean>>>> call, ErrorResponse e) {
                // pageNo is left as it was, so the next pull asks for the same page again.
                refreshLayout.finishLoading(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

    }

    @Override
    public void onRefresh(PullToRefreshLayout refreshLayout, boolean top) {
        // Detaching and dropping the adapter empties the rows at once, and handleResponse builds a
        // new adapter because pageNo is 1 again.
        pageNo = 1;
        adapter = null;
        listView.setAdapter(null);
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout refreshLayout, boolean bottom) {
        // No reset: pageNo already points at the page after the last one that returned items.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}

/*
 * A pull-to-refresh list of collection entries loaded page by page through Net.collectionList. The
 * page counter is shared by onRefresh, which starts over at page 1 and drops the adapter, and
 * onLoadMore, which asks for the current page. loadList creates the adapter on page 1 and appends
 * on later pages. A refresh is started on every onResume and whenever a delete event with the
 * matching tag arrives on the event bus.
 */
package com.tl.demand.demand.collection;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;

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
import com.tl.demand.demand.collection.adapter.CollectionListAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Next page to request; starts at 1 and advances only after a non-empty page arrives.
     */
    private int page = 1;
    private CollectionListAdapter adapter;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded because onCreateView can run again for the same fragment; the registration is
        // undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // root survives view recreation, so the views are wired only once. The first load is
        // onResume's: a second refresh here would answer page 1 twice, the later one appended.
        if (root == null) {
            root = inflater.inflate(R.layout.frag_demand_collection, container, false);
            refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
            listView = (PullableListView) root.findViewById(R.id.listView);
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight(0);
            refreshLayout.setOnRefreshListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Tag of the most recent event received.
     */
    private String lastEvent;

    /**
     * Receives every posted event as Object; any event that is not a TagEvent makes the cast
     * throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeleteEventBus(Object event) {
        lastEvent = ((TagEvent) event).getTag();
        // Only this tag triggers a refresh; any other tag is kept in lastEvent and ignored.
        if ("demandDeleteSuccess".equals(lastEvent)) {
            refreshLayout.autoRefresh();
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1 through onRefresh.
        refreshLayout.autoRefresh();
    }

    private void loadList() {
        Net.collectionList(2,page, new RequestListener<BaseBean<PageBean<ArrayList<CollectionListBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<CollectionListBean>>>> call, BaseBean<PageBean<ArrayList<CollectionListBean>>> response) {
                // Three cases: items arrived, page 1 was empty, or a later page was empty. For
                // example, if page 2 brings 10 items they are appended and page becomes 3. If page
                // 3 is then empty, a toast is shown and page stays 3, so the next load-more asks
                // for page 3 again.
                if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                    dismissNoData();
                    // Page 1 gets a new adapter because onRefresh set the old one to null; later
                    // pages append to the existing one.
                    if (page == 1) {
                        adapter = new CollectionListAdapter(context, response.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(response.data.list);
                    }
                    page++;
                } else if (page == 1) {
                    // The adapter may be null here, since onRefresh clears it before loading.
                    if (adapter != null)
                        adapter.clear();
                    showNoDataView();
                } else {
                    CommonUtils.showToast(R.string.attention_no_more_supply);
                    dismissNoData();
                }

                // SUCCEED reports success to the layout; the failure callback passes FAIL.
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<CollectionListBean>>>> call, ErrorResponse errorResponse) {
                // page is left unchanged, so the next attempt requests the same page.
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isByUser) {
        // The list is cleared at once by removing its adapter, before page 1 is fetched.
        page = 1;
        adapter = null;
        listView.setAdapter(null);
        loadList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isByUser) {
        // Requests the page that the last successful load advanced to.
        loadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

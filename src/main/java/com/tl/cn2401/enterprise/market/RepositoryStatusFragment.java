/*
 * Shows the pound bills for one review status in a pull-to-refresh list, the status code coming
 * from the "type" argument set in newInstance. onCreateView builds the view and event bus
 * registration once, and lazyLoad reads the code and triggers an automatic refresh that reaches
 * loadData. loadData sends the code to Net and shows the list or the no-data view. EDIT_OFFICIAL
 * events reload the list, and onDestroy unregisters from the bus.
 */
package com.tl.cn2401.enterprise.market;

import retrofit2.Call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.SpotConstractChangedEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.enterprise.market.depot.DepotStatusAdapter;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按审核状态显示的磅单列表
 */
public class RepositoryStatusFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Default 3 applies until lazyLoad reads the argument, and is also the fallback when "type" is
     * missing.
     */
    private int statusType = 3;

    /**
     * Stores the code in the arguments bundle under "type", which lazyLoad reads back.
     */
    public static RepositoryStatusFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        RepositoryStatusFragment fragment = new RepositoryStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root == null check keeps inflation, view lookup and bus registration to one time per
        // fragment instance, matching the single unregister in onDestroy.
        if (root == null) {
            root = inflater.inflate(R.layout.frg_depot_status, container, false);
            EventBusHelper.register(this);
            listView = (PullableListView) findViewById(R.id.listView);
            refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
            refreshLayout.setPullUpEnabled(false);
            refreshLayout.setOnRefreshListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Read here rather than in onCreateView, so the first request uses the code from the
        // arguments.
        statusType = getArguments().getInt("type", 3);
        // The 300 ms delay makes the first load run through autoRefresh and onRefresh.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);
    }

    private void loadData() {
        dismissNoData();
        Net.getRepositoryStatusPoundList(statusType, new RequestListener<BaseBean<List<RepositoryPoundBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<RepositoryPoundBean>>> request, BaseBean<List<RepositoryPoundBean>> result) {
                // A null or empty list shows the no-data view and removes the previous adapter.
                if (result.data != null && !result.data.isEmpty()) {
                    listView.setAdapter(new DepotStatusAdapter(context, result.data));
                } else {
                    // Clearing the adapter removes old rows, since this class keeps no adapter
                    // reference to clear.
                    listView.setAdapter(null);
                    showNoDataView();
                }
                // Any reply ends the refresh with 0; failures use 1 in onFailed.
                refreshLayout.finishRefresh(0);
            }

            @Override
            public void onFailed(Call<BaseBean<List<RepositoryPoundBean>>> request, ErrorResponse error) {
                refreshLayout.finishRefresh(1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SpotConstractChangedEvent event) {
        // Only EDIT_OFFICIAL triggers a reload; other event types are ignored.
        if (event.type == SpotConstractChangedEvent.Type.EDIT_OFFICIAL) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isRefresh) {
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isRefresh) {
        // Pull-up is disabled, so a load-more request fetches nothing and just ends the refresh
        // with 1.
        refreshLayout.finishRefresh(1);
    }
}

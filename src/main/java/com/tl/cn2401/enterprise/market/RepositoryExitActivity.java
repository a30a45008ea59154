/*
 * Shows the RepositoryPoundBean list for leaving the warehouse in a pull-to-refresh list. start
 * opens the screen only for a logged-in, authorized user. onCreate sets up the refresh layout and
 * triggers an automatic refresh 200 ms later, which runs onRefresh and then loadData. loadData
 * asks Net for the list and installs a new adapter or shows the no-data view. A result for request
 * code 1 with RESULT_OK from a launched screen reloads the list.
 */
package com.tl.cn2401.enterprise.market;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.enterprise.market.depot.DepotExitAdapter;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.List;

/**
 * 出库
 */
public class RepositoryExitActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Both checkLogin and isAuthorized must pass before the activity is started; otherwise the
     * call does nothing.
     */
    public static void start(Context context) {
        if (UserSession.checkLogin(context)) {
            if (UserSession.isAuthorized()) {
                context.startActivity(new Intent(context, RepositoryExitActivity.class));
            }
        }
    }

    protected PullableListView listView;
    protected PullToRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_depot_exit);
        setTitle(R.string.un_warehousing);
        listView = (PullableListView) findViewById(R.id.listView);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
        // Pull-up is disabled, so onLoadMore only closes the refresh and the list is always
        // reloaded in full.
        refreshLayout.setPullUpEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        // The 200 ms delay makes the first load run through autoRefresh, the same path as a manual
        // pull.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Held between loads so that an empty response can clear rows from the previous successful
     * one.
     */
    private DepotExitAdapter adapter;

    private void loadData() {
        // Hides any earlier no-data view before requesting, so it shows again only for an empty
        // response.
        dismissNoData();
        Net.getRepositoryExitPoundList(new RequestListener<BaseBean<List<RepositoryPoundBean>>>() {
            @Override
            public void onSuccess(Call<BaseBean<List<RepositoryPoundBean>>> request, BaseBean<List<RepositoryPoundBean>> result) {
                // A non-empty list always gets a new DepotExitAdapter rather than an update of the
                // existing one.
                if (result.data != null && !result.data.isEmpty()) {
                    adapter = new DepotExitAdapter(context, result.data);
                    listView.setAdapter(adapter);
                } else {
                    // Null or empty data shows the no-data view and clears the old adapter, if one
                    // exists.
                    showNoDataView();
                    if (adapter != null) {
                        adapter.clear();
                    }
                }
                // 0 closes the refresh after any reply; onFailed uses 1 instead.
                refreshLayout.finishRefresh(0);
            }

            @Override
            public void onFailed(Call<BaseBean<List<RepositoryPoundBean>>> request, ErrorResponse error) {
                refreshLayout.finishRefresh(1);
            }
        });
    }

    @Override
    public void onFragmentTrigger(int what, Bundle bundle) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isRefresh) {
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isRefresh) {
        refreshLayout.finishRefresh(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads; cancelled or other results leave the list
        // unchanged.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}

/*
 * Shows the signed-in user's purchase requests as a paged list driven by a pull-to-refresh layout.
 * onRefresh resets pageIndex to 1, drops the adapter and calls loadList. onLoadMore calls loadList
 * with the current pageIndex. A non-empty page either creates the adapter (page 1) or appends to
 * it, and then advances pageIndex. The list reloads through autoRefresh on creation, on a
 * DemandChangeEvent, and when the detail screen returns RESULT_OK for request code 100.
 */
package com.tl.demand.demand;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ReleaseBean;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.R;
import com.tl.demand.common.event.DemandChangeEvent;
import com.tl.demand.common.network.Net;
import com.tl.demand.demand.adapter.MyDemandAdapter;
import com.tl.libmanager.PluginManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemandListActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener {

    private PullableListView listView;
    private MyDemandAdapter adapter;
    private PullToRefreshLayout refreshLayout;
    /**
     * 1-based number of the next page to request. It advances only after a non-empty page, so the
     * adapter exists whenever it is above 1.
     */
    private int pageIndex = 1;

    public static void start(Context context) {
        // The screen opens only if the login check passes.
        if(PluginManager.get().checkLogin(context)) {
            context.startActivity(new Intent(context, DemandListActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        setContentView(R.layout.act_my_demand);
        initViews();
    }

    private void initViews() {
        listView = (PullableListView) findViewById(R.id.listView);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
        // A transparent divider with a fixed height leaves spacing between rows instead of a line.
        listView.setDivider(new ColorDrawable(UiUtils.getColor(this, R.color.transparent)));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.base_spacing_40px));
        refreshLayout.setOnRefreshListener(this);
        getTitleBar().setTitle(getString(R.string.my_demand_list));
        getTitleBar().addAction(new TitleBar.TitleBarAction(getResources().getString(R.string.release)) {
            @Override
            public void performAction(View v) {
                // Opens ReleaseDemandActivity with no bean and true; the detail screen passes a
                // bean and false.
                ReleaseDemandActivity.start(DemandListActivity.this, null, true);
            }
        });
        // onCreate makes no direct loadList call; the first load is left to this autoRefresh, the
        // same call used by onEvent and onActivityResult.
        refreshLayout.autoRefresh();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DemandChangeEvent event) {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }


    private void loadList() {
        // Hides any earlier no-data view before each request so it does not linger over new rows.
        dismissNoData();
        Net.searchList(pageIndex, new RequestListener() {
            @Override
            public void onSuccess(Call req, Object result) {
                onListLoaded(req, (BaseBean<PageBean<List<ReleaseBean>>>) result);
            }

            public void onListLoaded(Call<BaseBean<PageBean<List<ReleaseBean>>>> req, BaseBean<PageBean<List<ReleaseBean>>> result) {
                // On a null or empty page, the no-data view appears only for page 1.
                // refreshFinish(FAIL) is called either way. pageIndex is not advanced, so the next
                // load-more requests the same page.
                if (result.data == null || result.data.isEmpty()) {
                    if (pageIndex == 1) {

                        showNoDataView();
                    }
                    // FAIL: load failed / no more data
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    // Page 1 replaces the adapter; later pages append to the one page 1 created.
                    if (pageIndex == 1) {
                        adapter = new MyDemandAdapter(DemandListActivity.this, result.data.list, R.layout.my_demand_rv_item);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(result.data.list);
                    }
                    if (adapter.getData() != null && adapter.getData().size() > 0) {
                        // The listener is set again on each successful page. Its position indexes
                        // the adapter data, and request code 100 matches the check in
                        // onActivityResult.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                DemandDetailsActivity.startForResult(DemandListActivity.this, adapter.getData().get(position).getPurchaseId(), 100);
                            }
                        });
                    }

                    // For example, after pages 1 and 2 load, pageIndex is 3 and the next load-more
                    // asks for page 3.
                    pageIndex++;
                    // 0: load succeeded
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }

            }

            @Override
            public void onFailed(Call req, ErrorResponse error) {
                // A failed request leaves pageIndex and the shown rows unchanged.
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int triggerId, Bundle bundle) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean fromTop) {
        // Resetting the index and clearing the adapter first means the old rows vanish and page 1
        // builds a new adapter.
        pageIndex = 1;
        adapter = null;
        listView.setAdapter(null);
        loadList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean fromTop) {
        // No reset here; the request uses whatever pageIndex the last successful page left.
        loadList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail screen opened with code 100 reloads; its delete path
        // sets that result.
        if(requestCode == 100 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}

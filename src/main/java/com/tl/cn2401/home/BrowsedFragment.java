/*
 * Shows a paged list of records loaded from Net.browsedList and keeps it in step with EventInfo
 * events from EventBus. Refresh resets page to 1 and load-more asks for the current page. Both go
 * through loadRecords, which replaces the list on the first page and appends afterwards. While the
 * view exists the fragment is registered for events, and a matching event updates the adapter's
 * VIP state and marks one record as contacted.
 */
package com.tl.cn2401.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import retrofit2.Call;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.home.adapter.BrowsedRecordAdapter;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.EventInfo;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.BrowsedRecordBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.demand.common.detail.bean.ContactInfoPayBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 被浏览的记录
 */
public class BrowsedFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Next page to request; it grows by one only when a non-empty page arrives, so a failed or
     * empty request is retried with the same page.
     */
    private int page = 1;
    private ListView listView;
    private BrowsedRecordAdapter adapter;
    private PullToRefreshLayout refreshLayout;
    private ArrayList<BrowsedRecordBean> records;

    public static BrowsedFragment newInstance() {
        Bundle args = new Bundle();

        BrowsedFragment fragment = new BrowsedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.frag_browsed_records,null);

        // 注册EventBus
        EventBusHelper.register(this);

        // records starts as an empty list so the event handler can walk it before the first reply;
        // the first page then swaps in the response's own list.
        records = new ArrayList<>(10);
        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
        listView = (ListView) root.findViewById(R.id.listView);

        refreshLayout.setOnRefreshListener(this);
        // The first load begins 300 ms after the view is built, by asking the refresh layout to
        // auto refresh.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);

        return root;
    }


    /**
     * 接收EventBus事件，更新对应记录的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo event) {
        // Only events whose position is 9 are handled. status drives the VIP branch, and message
        // carries the id of the record to mark.
        if (event.position == 9) {
            if(ContactInfoPayBean.isVIP(event.status)) {
                // 标记VIP会员
                if (adapter != null) {
                    // setVipState is called only once an adapter exists, which is after the first
                    // non-empty page.
                    adapter.setVipState(event.status);
                }
            } else {
                ContactInfoPayBean.isSinglePay(event.status);
            }

            // Marks the first record whose id equals event.message and stops; if no record
            // matches, nothing is marked.
            if(records != null && adapter != null) {
                for (BrowsedRecordBean record : records) {
                    if(record != null && record.getId().equals(event.message)) {
                        adapter.markContacted(record);
                        break;
                    }
                }
            }
        }
    }

    private void loadRecords() {
        Net.browsedList(page, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object o) {
                handleResult(call, (BaseBean<PageBean<ArrayList<BrowsedRecordBean>>>) o);
            }

            public void handleResult(Call<BaseBean<PageBean<ArrayList<BrowsedRecordBean>>>> call,
                                     BaseBean<PageBean<ArrayList<BrowsedRecordBean>>> bean) {
                if(bean.data != null && bean.data.list != null && !bean.data.list.isEmpty()) {
                    // First page: the response list becomes records and a fresh adapter is set;
                    // later pages append to that list and notify the adapter. Example: a refresh
                    // sets page to 1, a non-empty reply moves it to 2, and a later empty reply
                    // shows the all-loaded toast without changing page.
                    if(page <= 1) {
                        records = bean.data.list;
                        adapter = new BrowsedRecordAdapter(context, records);
                        listView.setAdapter(adapter);
                    } else {
                        records.addAll(bean.data.list);
                        adapter.notifyDataSetChanged();
                    }

                    page ++;
                } else {
                    if(page <= 1) {
                        listView.setAdapter(null);
                        showNoDataView();
                    } else { // 没有更多数据
                        CommonUtils.showToast(R.string.all_loaded);
                    }
                }

                // The refresh animation ends with 0 after any reply, including an empty one, and
                // with 1 on failure.
                refreshLayout.finishRefresh(0);
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                refreshLayout.finishRefresh(1);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean manual) {
        page = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean b) {
        loadRecords();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register call in onCreateView, so each new view
        // registers once and a destroyed view gets no more events.
        super.onDestroyView();
        // 解除注册EventBus
        EventBusHelper.unregister(this);
    }
}

/*
 * Shows a paged list of browse records filled from Net.browseList. A pull-down refresh resets page
 * to 1 and reloads, and a pull-up load-more requests the current page. Both go through
 * loadRecords, whose callback either replaces the list (first page) or appends to it (later pages)
 * and then ends the refresh animation.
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
import com.tl.cn2401.home.adapter.BrowseRecordAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.BrowseRecordBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;

import java.util.ArrayList;

/**
 * 浏览的记录
 */
public class BrowseFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives, so a
     * failed or empty request leaves it unchanged and the same page is asked for again.
     */
    private int page = 1;
    private ListView listView;
    private BrowseRecordAdapter adapter;
    private PullToRefreshLayout refreshLayout;
    private ArrayList<BrowseRecordBean> records;

    public static BrowseFragment newInstance() {
        Bundle args = new Bundle();

        BrowseFragment fragment = new BrowseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.frag_browsed_records,null);

        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
        listView = (ListView) root.findViewById(R.id.listView);

        refreshLayout.setOnRefreshListener(this);
        // The first load starts 300 ms after the view is built, by asking the refresh layout to
        // auto refresh rather than calling loadRecords directly.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);

        return root;
    }

    private void loadRecords() {
        Net.browseList(page, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object o) {
                handleResult(call, (BaseBean<PageBean<ArrayList<BrowseRecordBean>>>) o);
            }

            public void handleResult(Call<BaseBean<PageBean<ArrayList<BrowseRecordBean>>>> call,
                                     BaseBean<PageBean<ArrayList<BrowseRecordBean>>> bean) {
                if(bean.data != null && bean.data.list != null && !bean.data.list.isEmpty()) {
                    // On the first page the response's own list becomes records and a new adapter
                    // is set; later pages append to that same list and only notify the adapter.
                    // Example: after a refresh page is 1, a non-empty reply sets the list and
                    // moves page to 2, so the next load-more requests page 2.
                    if(page <= 1) {
                        records = bean.data.list;
                        adapter = new BrowseRecordAdapter(context, records);
                        listView.setAdapter(adapter);
                    } else {
                        records.addAll(bean.data.list);
                        adapter.notifyDataSetChanged();
                    }

                    page ++;
                } else {
                    // An empty first page clears the list and shows the no-data view; an empty
                    // later page only tells the user that everything is loaded.
                    if(page <= 1) {
                        listView.setAdapter(null);
                        showNoDataView();
                    } else { // 没有更多数据
                        CommonUtils.showToast(R.string.all_loaded);
                    }
                }

                // The refresh is ended with code 0 after any reply, empty or not, and with code 1
                // in onFailed.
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
}

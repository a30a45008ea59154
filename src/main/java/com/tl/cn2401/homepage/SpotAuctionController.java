/*
 * Drives the paged spot/auction list inside a fragment whose root is already inflated: it finds
 * the pull-to-refresh layout and the list, schedules a first auto refresh, and loads pages through
 * Net.spotAuctionList using the current keyword. A refresh resets the page to 1 and drops the
 * adapter, so the first response builds a fresh one; load-more requests keep the current page
 * number and append to the existing adapter. The page number advances only after a non-empty
 * response.
 */
package com.tl.cn2401.homepage;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import retrofit2.Call;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.SpotAuctionBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class SpotAuctionController implements PullToRefreshLayout.OnRefreshListener {
    private BaseFragment fragment;
    private View root;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private SpotAuctionAdapter adapter;
    /**
     * Holds the next page to request; it starts at 1 and is advanced only by a non-empty response.
     */
    private int page = 1;
    private String keyword;
    public SpotAuctionController(BaseFragment fragment){
        this.fragment = fragment;
        root = fragment.getRoot();
        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
        listView = (PullableListView) root.findViewById(R.id.listView);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
        refreshLayout.setOnRefreshListener(this);
        // The first load is started by this auto refresh 800 ms after construction, not by the
        // constructor itself.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 800L);
    }
    /**
     * Takes effect on the next load; it does not start a reload itself.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
    @SuppressWarnings("unused")
    @Override
    public void onRefresh(PullToRefreshLayout layout, boolean fromEmpty) {
        // Resetting the page and detaching the adapter makes the next response take the page-one
        // branch and build a new adapter.
        page = 1;
        adapter = null;
        listView.setAdapter(null);
        loadData();
    }

    @SuppressWarnings("unused")
    @Override
    public void onLoadMore(PullToRefreshLayout layout, boolean fromEmpty) {
        loadData();
    }
    private void loadData(){
        Net.spotAuctionList(keyword, page, new RequestListener<BaseBean<PageBean<ArrayList<SpotAuctionBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<SpotAuctionBean>>>> call, BaseBean<PageBean<ArrayList<SpotAuctionBean>>> response) {
                // A response that arrives after the fragment has lost its context is dropped.
                if (fragment.getContext() == null) return;
                if (response.data == null || response.data.list == null || response.data.list.size() <= 0) {
                    // An empty first page clears any adapter and shows the no-data view, while an
                    // empty later page only shows a no-more toast and keeps the rows already
                    // loaded; after onRefresh the adapter is null, so the clear is skipped.
                    if (page <= 1) {
                        if (adapter != null) adapter.clear();
                        fragment.showNoDataView();
                    } else {
                        CommonUtils.showToast(R.string.attention_no_more_demand);
                        fragment.dismissNoData();
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    fragment.dismissNoData();
                    if (page <= 1) {
                        adapter = new SpotAuctionAdapter(fragment.getContext(), response.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(response.data.list);
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    // After page 1 loads, page becomes 2, so the next onLoadMore asks for page 2;
                    // an empty page 2 leaves page at 2.
                    page++;
                }
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<SpotAuctionBean>>>> call, ErrorResponse errorResponse) {
                // A failure leaves page and the adapter unchanged, so the next pull requests the
                // same page again.
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * Starts a new auto refresh, which goes through onRefresh and reloads from page 1.
     */
    public void finishRefresh(){
        if(refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }
}

/*
 * Runs a paged keyword search for goods and shows the results in a pull-to-refresh list. A refresh
 * resets to page 1, drops the adapter and loads. Load-more fetches the page held in page. That
 * counter rises only after a non-empty result, so it always names the next page to request. Page 1
 * builds a new adapter, and later pages are appended to it. The keyword comes from the fragment
 * arguments when the view is created, or from onExternalVisit, and each load calls finishRefresh
 * on the layout with 0 for success or 1 for failure.
 */
package com.tl.cn2401.goods.search;

import retrofit2.Call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.goods.common.adapter.GoodsCommAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsCommBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.List;

public class GoodsSearchFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private GoodsCommAdapter adapter;

    /**
     * Next page to request. It is 1-based and reset by onRefresh.
     */
    private int page = 1;
    private String keyword;

    public static GoodsSearchFragment newInstance(String searchContent) {
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        GoodsSearchFragment fragment = new GoodsSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is reused when the view is created again, so the views and the refresh
        // listener are bound only once.
        if (root == null) {
            root = inflater.inflate(R.layout.frag_auction_list, container, false);
            refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
            listView = (PullableListView) root.findViewById(R.id.listView);
            refreshLayout.setOnRefreshListener(this);
        }
        // The keyword is read from the arguments every time the view is created, which replaces
        // any keyword set earlier by onExternalVisit.
        keyword = getArguments().getString("searchContent");
        // The first refresh is started 300 ms after the view is created, through the layout's own
        // autoRefresh.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadSearchResults() {
        Net.searchGoodsCommList(keyword, page, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                showSearchResults(call, (BaseBean<PageBean<List<GoodsCommBean>>>) response);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errResp) {
                // 1: finished with failure
                refreshLayout.finishRefresh(1);
            }

            private void showSearchResults(Call<BaseBean<PageBean<List<GoodsCommBean>>>> call,
                                           BaseBean<PageBean<List<GoodsCommBean>>> response) {
                // A reply that arrives after the fragment has lost its context is dropped without
                // touching the views.
                if (getContext() == null) return;
                // For example, if page 1 returns 10 items, a new adapter is set and page becomes
                // 2. If page 2 then returns nothing, a toast is shown and page stays 2, so the
                // next load-more asks for page 2 again.
                if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                    dismissNoData();
                    if (page <= 1) {
                        adapter = new GoodsCommAdapter(getContext(), response.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(response.data.list);
                    }
                    page++;
                } else {
                    if (page <= 1) {
                        // When the first page is empty, any existing rows are cleared and the
                        // no-data view is shown.
                        if (adapter != null) adapter.clear();
                        showNoDataView();
                    } else {
                        CommonUtils.showToast(getString(R.string.attention_no_more_auction));
                        dismissNoData();
                    }
                }
                // 0: finished successfully
                refreshLayout.finishRefresh(0);
            }
        });
    }

    @Override
    public void onExternalVisit(Bundle data) {
        super.onExternalVisit(data);
        // This bundle uses the key "content", not the "searchContent" key used by newInstance.
        keyword = data.getString("content");
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isSilent) {
        // The old adapter is detached before loading, so the list stays blank until page 1
        // arrives.
        page = 1;
        adapter = null;
        listView.setAdapter(null);
        loadSearchResults();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isSilent) {
        // No reset here: page already points past the last page that loaded.
        loadSearchResults();
    }

    @Override
    public void onClick(View v) {

    }

}

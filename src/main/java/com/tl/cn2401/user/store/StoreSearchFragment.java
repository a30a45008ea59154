/*
 * Shows paged store search results for a search text taken from the fragment arguments. A
 * pull-to-refresh resets pageNumber to 1, and a load-more request fetches the current pageNumber.
 * Only a non-empty successful page advances pageNumber. Page 1 replaces the adapter and later
 * pages are appended. onExternalVisit can swap in new text and reload. Tapping a row opens the
 * store detail for that result.
 */
package com.tl.cn2401.user.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.store.adapter.StoreSearchAdapter;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.StoreSearchBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import retrofit2.Call;

import java.util.ArrayList;

/**
 * 搜索列表
 */
public class StoreSearchFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;

    private StoreSearchAdapter searchAdapter;
    private int pageNumber = 1;
    private String searchContent;

    /**
     * @param searchContent 搜索内容
     * @return Fragment
     */
    public static StoreSearchFragment newInstance(String searchContent) {
        Bundle args = new Bundle();
        args.putString("searchContent", searchContent);
        StoreSearchFragment fragment = new StoreSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is assigned before the findViewById calls below.
        root = inflater.inflate(R.layout.frag_store_search, null, false);
        searchContent = getArguments().getString("searchContent");

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
        listView = (PullableListView) findViewById(R.id.listView);
        refreshLayout.setOnRefreshListener(this);
        // The first load starts 300 ms after the view is created, through autoRefresh rather than
        // a direct loadSearchList call.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (searchAdapter == null) {
                    return;
                }
                StoreSearchBean bean = (StoreSearchBean) searchAdapter.getItem(position);
                if (bean != null) {
                    StoreDetailActivity.start(context, bean.getModelUrlFormat());
                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onExternalVisit(Bundle bundle) {
        super.onExternalVisit(bundle);

        // This reads the key "content", not the "searchContent" key used by newInstance.
        searchContent = bundle.getString("content");
        refreshLayout.autoRefresh();
    }

    @Override
    public void onNoDataClicked() {
        super.onNoDataClicked();
        refreshLayout.autoRefresh();
    }

    private void loadSearchList() {
        dismissNoData();
        Net.searchStoreList(searchContent, pageNumber, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                handleSearchResult(call, (BaseBean) response);
            }

            public void handleSearchResult(Call<BaseBean<PageBean<ArrayList<StoreSearchBean>>>> call, BaseBean<PageBean<ArrayList<StoreSearchBean>>> response) {
                // Example: page 1 returns ten stores, so a new adapter is set and pageNumber
                // becomes 2. If page 2 then comes back empty, the user gets an "all loaded" toast
                // and pageNumber stays 2.
                if (response.isSuccessful() && (response.data.list != null && (!response.data.list.isEmpty()))) {
                    if (pageNumber == 1) {
                        searchAdapter = new StoreSearchAdapter(context, response.data.list);
                        listView.setAdapter(searchAdapter);
                    } else {
                        searchAdapter.addData(response.data.list);
                    }
                    pageNumber++;
                } else {
                    if (pageNumber == 1) {
                        // An empty first page clears the old results before the no-data view is
                        // shown.
                        listView.setAdapter(null);
                        showNoDataView();
                    } else {
                        CommonUtils.showToast(R.string.all_loaded);
                    }
                }
                // The refresh is reported as succeeded even when nothing was found.
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                // pageNumber is left unchanged on failure, so the next attempt asks for the same
                // page again.
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean manual) {
        // Resetting to page 1 makes the next successful response replace the adapter instead of
        // appending.
        pageNumber = 1;
        loadSearchList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean auto) {
        loadSearchList();
    }
}

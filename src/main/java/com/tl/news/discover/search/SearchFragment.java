/*
 * Fragment version of the keyword search list. newInstance stores the keyword under searchContent
 * in the arguments, and onCreateView reads it, wires the pull-to-refresh layout and list, and
 * schedules the first refresh. Refresh and load-more gestures both go through loadData, which
 * requests the current page from NewsApi.searchDiscover, then replaces or extends the
 * SearchAdapter and increments page. onExternalVisit lets the host swap in a new keyword and start
 * over. Tapping a row opens the detail page for that item.
 */
package com.tl.news.discover.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.DiscoverBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.news.R;
import com.tl.news.api.NewsApi;
import com.tl.news.detail.NewsDetailActivity;
import com.tl.news.discover.search.adapter.SearchAdapter;

import java.util.ArrayList;

/**
 * 搜索
 */
public class SearchFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private SearchAdapter adapter;
    /**
     * One-based page cursor shared by onRefresh, onLoadMore and the response callback; after pages
     * 1 to 3 succeed it holds 4.
     */
    private int page = 1;
    private String keyword;

    public static SearchFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", content);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is assigned first, so the view lookups below run after the layout has been
        // inflated.
        root = inflater.inflate(R.layout.frag_discover_search, null, false);
        keyword = getArguments().getString("searchContent");
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
        listView = (PullableListView) findViewById(R.id.listView);
        refreshLayout.setOnRefreshListener(this);
        // The first search runs 300 ms after the view is built.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No page has loaded yet, so there is no item to open.
                if (adapter == null)
                    return;
                DiscoverBean bean = (DiscoverBean) adapter.getItem(position);
                if (bean != null)
                    NewsDetailActivity.start(context, String.format(NewsApi.detailUrl, bean.getId()), bean.getTitle());
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNoDataClicked() {
        super.onNoDataClicked();
        // Retries from the empty view by refreshing from the first page.
        refreshLayout.autoRefresh();
    }

    private void loadData() {
        // Removes any earlier no-data view before the new request is sent.
        dismissNoData();
        NewsApi.searchDiscover(keyword, page, new RequestListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(retrofit2.Call call, Object object) {
                handleResponse(call, (BaseBean<PageBean<ArrayList<DiscoverBean>>>) object);
            }

            public void handleResponse(
                    retrofit2.Call<BaseBean<PageBean<ArrayList<DiscoverBean>>>> call,
                    BaseBean<PageBean<ArrayList<DiscoverBean>>> result) {
                if (result.isSuccessful() && result.data.list != null && !result.data.list.isEmpty()) {
                    // A first page replaces the whole list with a new adapter; any other page is
                    // added to the rows already loaded.
                    if (page == 1) {
                        adapter = new SearchAdapter(context, result.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(result.data.list);
                    }
                    page++;
                } else {
                    if (page == 1) {
                        // Detaching the adapter removes results left from a previous keyword, so
                        // the empty view does not appear over stale rows.
                        listView.setAdapter(null);
                        showNoDataView();
                    } else {
                        // An empty page after the first only marks the end of the results, and
                        // page stays where it is.
                        CommonUtils.showToast(R.string.all_loaded);
                    }
                }
                refreshLayout.refreshFinish(0);
            }

            @Override
            public void onFailed(retrofit2.Call call, ErrorResponse error) {
                // A failed request leaves page unchanged, so the next load-more asks for the same
                // page again.
                refreshLayout.refreshFinish(1);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isPull) {
        // Going back to page 1 makes the response callback build a fresh adapter.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isPull) {
        loadData();
    }

    @Override
    public void onExternalVisit(Bundle bundle) {
        super.onExternalVisit(bundle);
        // The new keyword is read from the content key, not searchContent, and replaces the
        // current one before a refresh from page 1.
        keyword = bundle.getString("content");
        refreshLayout.autoRefresh();
    }
}

/*
 * Screen that lists discovery search results for one keyword, page by page. start puts the keyword
 * in the searchContent extra, and onCreate reads it back, shows it as the title, wires the
 * pull-to-refresh layout to this activity and schedules the first refresh. The layout reports
 * refresh and load-more gestures through onRefresh and onLoadMore, and both call loadData. Its
 * callback either installs a new SearchAdapter for page 1 or appends to the existing one, then
 * advances page. Tapping a row opens the news detail page for that item's id.
 */
package com.tl.news.discover.search;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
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
public class SearchActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private SearchAdapter adapter;
    /**
     * Next page to request, starting at 1. It only advances after a successful non-empty page, so
     * a failed or empty load asks for the same page again; after pages 1 and 2 load it holds 3.
     */
    private int page = 1;
    /**
     * Search text taken from the searchContent extra, the same key that start writes.
     */
    private String keyword;

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchContent", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discover_search);
        keyword = getIntent().getStringExtra("searchContent");
        setTitle(keyword);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.listViewController);
        listView = (PullableListView) findViewById(R.id.listView);
        refreshLayout.setOnRefreshListener(this);
        // The first load starts 300 ms after creation, posted on the list view, instead of running
        // directly inside onCreate.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row can be tapped before any page has arrived, and without an adapter there is
                // no item to look up.
                if (adapter == null)
                    return;
                DiscoverBean bean = (DiscoverBean) adapter.getItem(position);
                // The detail url is built by putting the item's id into NewsApi.detailUrl.
                if (bean != null)
                    NewsDetailActivity.start(context, String.format(NewsApi.detailUrl, bean.getId()), bean.getTitle());
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFragmentTrigger(int requestCode, Bundle args) {
    }

    @Override
    public void onNoDataClicked() {
        super.onNoDataClicked();
        // Tapping the empty view retries the search through the same refresh path as a pull
        // gesture.
        refreshLayout.autoRefresh();
    }

    private void loadData() {
        // Hides any no-data view left by an earlier empty result before the new request goes out.
        dismissNoData();
        NewsApi.searchDiscover(keyword, page, new RequestListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Call call, Object object) {
                handleResponse(call, (BaseBean<PageBean<ArrayList<DiscoverBean>>>) object);
            }

            public void handleResponse(
                    Call<BaseBean<PageBean<ArrayList<DiscoverBean>>>> call,
                    BaseBean<PageBean<ArrayList<DiscoverBean>>> result) {
                if (result.isSuccessful() && result.data.list != null && !result.data.list.isEmpty()) {
                    // Page 1 comes from a refresh, so a fresh adapter replaces the rows already
                    // shown; later pages are appended to the existing adapter.
                    if (page == 1) {
                        adapter = new SearchAdapter(context, result.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(result.data.list);
                    }
                    page++;
                } else {
                    // An empty first page means there are no results. An empty later page only
                    // means the list is complete, so a toast is shown and the current rows stay.
                    if (page == 1) {
                        showNoDataView();
                    } else {
                        CommonUtils.showToast(R.string.all_loaded);
                    }
                }
                // The indicator is finished with 0 after every response that arrives, empty or
                // not, and with 1 in onFailed, where page is left unchanged for a retry.
                refreshLayout.refreshFinish(0);
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                refreshLayout.refreshFinish(1);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isPull) {
        // Restarts from the first page so that handleResponse rebuilds the adapter.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isPull) {
        loadData();
    }
}

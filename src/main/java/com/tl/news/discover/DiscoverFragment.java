/*
 * Shows a paged list of discover items with pull-to-refresh and load-more. A refresh resets page
 * to 1 and calls loadData; load-more calls loadData with the current page. A non-empty first page
 * replaces the adapter, a later one appends to it, and page advances only when rows arrive.
 * Tapping a row opens NewsDetailActivity for that item. Tapping the search box hands off to the
 * main app's search.
 */
package com.tl.news.discover;

import retrofit2.Call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.DiscoverBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;
import com.tl.news.R;
import com.tl.news.api.NewsApi;
import com.tl.news.detail.NewsDetailActivity;
import com.tl.news.discover.adapter.DiscoverAdapter;

import java.util.ArrayList;

public class DiscoverFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    // 刷新View
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private DiscoverAdapter adapter;
    /**
     * Next page to request: 1 after a refresh, incremented after each non-empty response.
     */
    private int page = 1;

    public static DiscoverFragment newInstance() {
        Bundle args = new Bundle();

        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_develop, null);
        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
        root.findViewById(R.id.searchLayout).setOnClickListener(this);

        listView = (PullableListView) root.findViewById(R.id.listView);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

        refreshLayout.setOnRefreshListener(this);
        // The first load is started by refreshLayout.autoRefresh 300 ms after the view is built,
        // not by calling loadData directly.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter stays null until the first non-empty page arrives, so taps before then
                // do nothing.
                if (adapter != null) {
                    DiscoverBean bean = (DiscoverBean) adapter.getItem(position);
                    if (bean != null) {
                        // Builds the same detail URL as NewsDetailActivity's id overload, but
                        // passes the item's title as the share title.
                        NewsDetailActivity.start(context, String.format(NewsApi.detailUrl, bean.getId()), bean.getTitle());
                    }
                }
            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchLayout) {
            MainAppInterface mainApp = PluginManager.get().getMainAppEntrance();
            // Search does nothing when the plugin manager has no main-app entrance.
            if (mainApp != null) {
                mainApp.search(getContext(), 10);
            }
        }
    }

    @Override
    public void onNoDataClicked() {
        super.onNoDataClicked();
        // Tapping the no-data view retries through the same refresh path, so page is reset to 1.
        refreshLayout.autoRefresh();
    }

    private void loadData() {
        dismissNoData();
        NewsApi.getDiscoverList(page, new RequestListener<BaseBean<PageBean<ArrayList<DiscoverBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<DiscoverBean>>>> request,
                    BaseBean<PageBean<ArrayList<DiscoverBean>>> data) {
                // A failed flag, a missing page, or an empty list are all treated as "no more
                // rows".
                if (data.isSuccessful() && data.data != null && data.data.list != null && !(data.data.list).isEmpty()) {
                    // Page 1 builds a new adapter, dropping rows from earlier loads; later pages
                    // append to the existing one.
                    if (page == 1) {
                        adapter = new DiscoverAdapter(context, data.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(data.data.list);
                    }
                    // Example: a refresh loads page 1 and page becomes 2; load-more fetches 2 and
                    // page becomes 3; an empty page 3 leaves page at 3 and shows the all-loaded
                    // toast.
                    ++page;
                } else {
                    // An empty first page clears any old rows and shows the no-data view instead
                    // of the toast.
                    if (page == 1) {
                        if (adapter != null) {
                            adapter.clear();
                        }

                        showNoDataView();
                    } else {
                        UiUtils.showToast(R.string.all_loaded);
                    }
                }

                // Every server reply, successful or not, finishes with 0; a network failure
                // finishes with 1 and leaves page unchanged, so the next load asks for the same
                // page.
                refreshLayout.refreshFinish(0);
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<DiscoverBean>>>> request, ErrorResponse error) {
                refreshLayout.refreshFinish(1);
            }
        });


    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean showDialog) {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean showDialog) {
        loadData();
    }
}

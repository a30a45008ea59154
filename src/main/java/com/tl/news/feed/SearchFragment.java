/*
 * Shows paged search results for a keyword in a pull-to-refresh list. The keyword comes from the
 * "content" argument or a later onExternalVisit bundle, and a delayed autoRefresh starts the first
 * load. A refresh resets pageNum to 1 and bumps requestSeq before loadData sends the search. The
 * reply builds a fresh adapter on page 1, appends on later pages, and advances pageNum only when
 * rows arrive.
 */
package com.tl.news.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.NewsBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.news.R;
import com.tl.news.api.NewsApi;

import retrofit2.Call;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    private String              keyword;
    /**
     * Next page to request; 1 means the reply replaces the list instead of appending to it.
     */
    private int                 pageNum    = 1;
    private long     categoryId = -1;
    /** Bumped by onRefresh so replies to requests sent before it are dropped. */
    private int                 requestSeq;
    private NewsListAdapter     adapter;
    private PullToRefreshLayout refreshLayout;
    private PullableListView    listView;

    public static SearchFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        SearchFragment f = new SearchFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_news_search, null, false);

        keyword = getArguments().getString("content");

        refreshLayout = root.findViewById(com.tl.commonlibrary.R.id.listViewController);
        listView = root.findViewById(com.tl.commonlibrary.R.id.listView);
        refreshLayout.setOnRefreshListener(this);

        // Deferred by 200 ms rather than loading inline, so the first page goes through
        // autoRefresh and onRefresh like a user pull.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 200);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    private void loadData() {
        // Captures the sequence at send time. For example, a search sent with seq 2 whose reply
        // arrives after another pull made requestSeq 3 returns early.
        final int seq = requestSeq;
        NewsApi.searchArticles(keyword, pageNum, new RequestListener<BaseBean<PageBean<ArrayList<NewsBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<ArrayList<NewsBean>>>> call, BaseBean<PageBean<ArrayList<NewsBean>>> bean) {
                // Also drops replies once the fragment has no context.
                if (getContext() == null || seq != requestSeq) {
                    return;
                }
                if (bean.data != null) {
                    ArrayList<NewsBean> list = bean.data.list;
                    if (list != null && !list.isEmpty()) {
                        // Page 1 gets a new adapter so rows from an earlier keyword disappear.
                        if (pageNum <= 1) {
                            adapter = new NewsListAdapter(context, bean.data.list);
                            adapter.setListType(Integer.MIN_VALUE);
                            listView.setAdapter(adapter);
                            dismissNoData();
                        }
                        else {
                            adapter.addData(bean.data.list);
                        }
                        // Advances only after a non-empty page, so an empty reply leaves pageNum
                        // as it was.
                        pageNum++;
                    }
                    else if (pageNum <= 1) {
                        if (adapter != null) {
                            adapter.clear();
                        }
                        showNoDataView();
                    }
                    else {
                        CommonUtils.showToast(com.tl.commonlibrary.R.string.all_loaded);
                    }
                }
                // Reached even when bean.data is null, so the list stays as it was but the refresh
                // indicator still finishes.
                refreshLayout.finishRefresh(0);
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<ArrayList<NewsBean>>>> call, ErrorResponse error) {
                if (seq != requestSeq) {
                    return;
                }
                // Failure ends the refresh with 1 rather than 0 and leaves pageNum unchanged.
                refreshLayout.finishRefresh(1);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean manual) {
        pageNum = 1;
        requestSeq++;

        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean manual) {

        // Neither resets pageNum nor bumps requestSeq, so a refresh started meanwhile makes this
        // reply be ignored.
        loadData();
    }

    @Override
    public void onExternalVisit(Bundle bundle) {
        super.onExternalVisit(bundle);
        // The new keyword takes effect through autoRefresh, whose onRefresh restarts at page 1.
        // refreshLayout must already be set by onCreateView.
        keyword = bundle.getString("content");
        refreshLayout.autoRefresh();

    }
}

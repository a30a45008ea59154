/*
 * Runs a paged, pull-to-refresh list of tender goods inside a BaseFragment whose root view has
 * already been inflated. A refresh clears the adapter and restarts at page 1, and load-more asks
 * for the current page. The shared page counter only moves forward after a response that contains
 * items. The first non-empty page creates the adapter and later pages are appended to it. An empty
 * first page shows the fragment's no-data view.
 */
package com.cn2401.tenderv2.goods.list;

import retrofit2.Call;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.cn2401.tenderv2.R;
import com.cn2401.tenderv2.goods.list.adapter.GoodsListAdapter;
import com.cn2401.tenderv2.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsTenderBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.List;

public class GoodsListController implements PullToRefreshLayout.OnRefreshListener {
    private View root;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private BaseFragment fragment;
    private String searchContent;
    private String categoryIds;
    private GoodsListAdapter adapter;

    /**
     * Number of the next page to request. It is not changed on failure or on an empty response, so
     * the next load-more asks for the same page again.
     */
    private int page = 1;

    public GoodsListController(BaseFragment fragment) {
        this.fragment = fragment;
        this.root = fragment.getRoot();

        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
        listView = (PullableListView) root.findViewById(R.id.listView);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(0);
        refreshLayout.setOnRefreshListener(this);

        // Without arguments, searchContent and categoryIds stay null and are passed to the request
        // as null.
        if (fragment.getArguments() != null) {
            searchContent = fragment.getArguments().getString("searchContent", "");
            categoryIds = fragment.getArguments().getString("categoryIds", "");
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean b) {
        // The adapter is dropped and the list detached before the request goes out, so items from
        // before the refresh are not shown while page 1 loads.
        adapter = null;
        page = 1;
        listView.setAdapter(null);
        loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean b) {
        // Uses the current page value. For example, after page 1 returned items, page is 2 and
        // this requests page 2.
        loadData();
    }

    private void loadData() {
        Net.tenderGoodsList(searchContent, categoryIds, page, new RequestListener() {
            @Override
            public void onSuccess(Call ar, Object r) {
                // An unchecked cast, because the listener hands over an untyped result. It assumes
                // Net.tenderGoodsList responds with this bean shape.
                handleLoadResult(ar, (BaseBean<PageBean<List<GoodsTenderBean>>>) r);
            }

            public void handleLoadResult(Call<BaseBean<PageBean<List<GoodsTenderBean>>>> ar, BaseBean<PageBean<List<GoodsTenderBean>>> r) {
                // 处理列表
                if (r.data != null && r.data.list != null && r.data.list.size() > 0) {
                    fragment.dismissNoData();

                    // Appending to an existing adapter requires that a non-empty page 1 has
                    // already created it in this same refresh cycle.
                    if (page == 1) {
                        adapter = new GoodsListAdapter(fragment.getContext(), r.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(r.data.list);
                    }

                    // 0 is passed when items arrived and 1 when the page was empty or the request
                    // failed.
                    refreshLayout.finishLoading(0);
                    page++;
                } else {
                    // An empty first page clears any adapter and shows the no-data view. An empty
                    // later page keeps the list, shows a toast and dismisses the no-data view.
                    if (page == 1) {
                        if (adapter != null) {
                            adapter.clear();
                        }
                        fragment.showNoDataView();
                    } else {
                        UiUtils.showToast(R.string.attention_no_more_tender);
                        fragment.dismissNoData();
                    }

                    refreshLayout.finishLoading(1);
                }
            }

            @Override
            public void onFailed(Call ar, ErrorResponse e) {
                // The page counter is left alone, so a retry asks for the same page.
                refreshLayout.finishLoading(1);
            }
        });
    }

    /**
     * Despite its name, this starts the layout's automatic refresh.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}

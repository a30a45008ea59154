/*
 * Paged enterprise list filtered by category and area. onCreateView builds an EnterpriseFilterView
 * over the same root view and registers this fragment as its listener, so every filter change
 * calls refresh. Each load reads the current category index and area id from that view along with
 * page. It then either replaces the EnterpriseAdapter for page 1 or appends to it, and advances
 * page. Tapping a row opens EnterpriseDetailActivity for that enterprise's id.
 */
package com.tl.news.enterprise;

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
import com.tl.commonlibrary.ui.beans.EnterpriseBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.news.R;
import com.tl.news.api.NewsApi;
import com.tl.news.enterprise.adapter.EnterpriseAdapter;
import com.tl.news.enterprise.filter.EnterpriseFilterView;
import com.tl.news.enterprise.filter.FilterChangeListener;

import java.util.ArrayList;

public class EnterpriseFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, FilterChangeListener {
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private EnterpriseAdapter adapter;
    /**
     * Next page to request. It resets to 1 on refresh and advances only after a non-empty
     * successful page.
     */
    private int page = 1;
    /**
     * Holds the filter state; loadData reads it on every request instead of keeping its own copy.
     */
    private EnterpriseFilterView presenter;

    public static EnterpriseFragment newInstance() {
        Bundle bundle = new Bundle();
        EnterpriseFragment fragment = new EnterpriseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_enterprise, null);
        // Created from the same inflated root as the list below.
        presenter = new EnterpriseFilterView(context, root);
        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
        listView = (PullableListView) root.findViewById(R.id.listView);
        refreshLayout.setOnRefreshListener(this);
        // The first load starts 300 ms after the view is built.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null)
                    return;
                // This adapter's getItem returns an EnterpriseBean directly, so no cast is needed.
                EnterpriseBean bean = adapter.getItem(position);
                if (bean != null)
                    EnterpriseDetailActivity.startWithId(context, bean.getId());
            }
        });

        presenter.setListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onClick(View v) {
    }

    @Override public void onNoDataClicked() {
        super.onNoDataClicked();
        refreshLayout.autoRefresh();
    }

    /**
     * Public way to restart the list; onFilterChanged also uses it after each filter change.
     */
    public void refresh() {
        refreshLayout.autoRefresh();
    }

    private void loadData() {
        dismissNoData();
        // Filter values are read fresh on each call, so after a filter change even load-more pages
        // match the new filter.
        NewsApi.getEnterpriseList(presenter.getCategoryIndex(), presenter.getAreaId(), page, new RequestListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(retrofit2.Call call, Object object) {
                handleResponse(call, (BaseBean<PageBean<ArrayList<EnterpriseBean>>>) object);
            }

            public void handleResponse(
                    retrofit2.Call<BaseBean<PageBean<ArrayList<EnterpriseBean>>>> call,
                    BaseBean<PageBean<ArrayList<EnterpriseBean>>> result) {
                // Unlike the search lists, a null data field is also treated as an empty result
                // here.
                if (result.isSuccessful() && result.data != null && result.data.list != null && !result.data.list
                        .isEmpty()) {
                    if (page == 1) {
                        adapter = new EnterpriseAdapter(context, result.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(result.data.list);
                    }
                    page++;
                } else {
                    if (page == 1) {
                        // Clearing keeps the adapter attached but drops rows from the previous
                        // filter. adapter is still null if no page has ever loaded.
                        if (adapter != null) {
                            adapter.clear();
                        }
                        showNoDataView();
                    } else {
                        // An empty page after the first only marks the end of the list, and page
                        // is not advanced.
                        CommonUtils.showToast(R.string.all_loaded);
                    }
                }
                refreshLayout.refreshFinish(0);
            }

            @Override
            public void onFailed(retrofit2.Call call, ErrorResponse error) {
                // A failed request leaves page unchanged, so the next attempt asks for the same
                // page.
                refreshLayout.refreshFinish(1);
            }
        });
    }

    @Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isPull) {
        // Going back to page 1 makes the callback build a new adapter with the current filter.
        page = 1;
        loadData();
    }

    @Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isPull) {
        loadData();
    }

    /**
     * Both arguments are ignored; loadData reads the new values back from presenter.
     */
    @Override public void onFilterChanged(int categoryIndex, String areaName) {
        refresh();
    }
}

/*
 * Loads spot-goods pages into a pull-to-refresh list. A pull-down resets paging and drops the
 * adapter, while a pull-up asks for the next page, and both go through loadGoods and
 * Net.goodsSpotList with the shared requestBean. The same requestBean object is passed to the
 * other controllers by GoodsListFragment, so they share its page and query state. A generation
 * counter makes responses to requests sent before the latest refresh be ignored.
 */
package com.tl.cn2401.goods.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.goods.list.adapter.SpotGoodsAdapter;
import retrofit2.Call;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.goods.GoodsPanelCallback;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.beans.GoodsSpotBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.List;

// 数据加载控制器（上拉、下拉）
public class GoodsListController implements PullToRefreshLayout.OnRefreshListener {

    private GoodsRequestBean requestBean;
    private View root;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;

    private SpotGoodsAdapter adapter;

    private GoodsPanelCallback callback;
    private BaseFragment fragment;
    /**
     * Incremented on each refresh; each request captures it. Example: a page-2 load starts at
     * generation 0, then a refresh makes it 1. The late page-2 response sees 0 != 1 and is dropped
     * instead of being appended to the new list.
     */
    private int loadGeneration;

    public GoodsListController(BaseFragment fragment, GoodsRequestBean requestBean, GoodsPanelCallback callback) {
        this.fragment = fragment;
        this.requestBean = requestBean;
        this.callback = callback;
        this.root = fragment.getRoot();

        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);

        listView = (PullableListView) root.findViewById(R.id.listView);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean useAnimation) {
        loadGeneration++;
        // Resetting the page and dropping the adapter makes the next successful response take the
        // first-page branch and build a fresh adapter.
        requestBean.resetPageNum();

        adapter = null;
        listView.setAdapter(null);

        loadGoods();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean useAnimation) {
        loadGoods();
    }

    private void loadGoods() {
        final int generation = loadGeneration;
        Net.goodsSpotList(requestBean, new RequestListener<BaseBean<PageBean<List<GoodsSpotBean>>>>() {
            @Override
            public void onSuccess(Call<BaseBean<PageBean<List<GoodsSpotBean>>>> request, BaseBean<PageBean<List<GoodsSpotBean>>> result) {
                // 此时 Fragment 已经退出
                if (null == fragment.getContext() || generation != loadGeneration) {
                    return;
                }
                if (null != result.data && null != result.data.list && result.data.list.size() > 0) {
                    fragment.dismissNoData();
                    // The first page creates the adapter and later pages append to it. nextPage
                    // runs only after non-empty data arrives, so an empty or failed page is
                    // requested again with the same page number.
                    if (requestBean.isFirstPage()) {
                        adapter = new SpotGoodsAdapter(fragment.getContext(), result.data.list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(result.data.list);
                    }
                    refreshLayout.finishRefresh(0);
                    requestBean.nextPage();
                } else {
                    // An empty first page clears any old rows and shows the no-data view. An empty
                    // later page only reports that nothing more is available.
                    if (requestBean.isFirstPage()) {
                        if (null != adapter) {
                            adapter.clear();
                        }
                        fragment.showNoDataView();
                    } else {
                        UiUtils.showToast(R.string.attention_no_more_demand);
                        fragment.dismissNoData();
                    }
                    refreshLayout.finishRefresh(1);
                }
            }

            @Override
            public void onFailed(Call<BaseBean<PageBean<List<GoodsSpotBean>>>> request, ErrorResponse response) {
                // Stale failures are ignored so they cannot end a newer refresh's indicator.
                if (generation != loadGeneration) {
                    return;
                }
                refreshLayout.finishRefresh(1);
            }
        });
    }

    /**
     * Calls refresh() on the layout. GoodsListFragment invokes this from onQueryConfirmed.
     */
    public void stopRefreshing() {
        if (null != refreshLayout) {
            refreshLayout.refresh();
        }
    }

    /**
     * The no-data view is hidden only when an adapter exists and either requestBean is null,
     * paging has moved past the first page, or the adapter holds rows. With no adapter it is
     * always shown.
     */
    public void updateNoDataView() {
        if (null != adapter && (null == requestBean
                || !requestBean.isFirstPage()
                || !adapter.isDataEmpty())) {
            fragment.dismissNoData();
        } else {
            fragment.showNoDataView();
        }
    }

}

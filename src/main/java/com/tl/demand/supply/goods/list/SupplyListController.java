/*
 * Drives a pull-to-refresh supply list one page at a time. A pull down resets paging, drops the
 * adapter and reloads. A pull up asks for the next page. Both go through one network call, whose
 * result builds a new adapter, appends to the current one, or shows the fragment's empty view. The
 * GoodsRequestBean is shared with the fragment and its filter controls, so paging and filter state
 * both live in it, and the page counter moves forward only after a non-empty successful load.
 */
package com.tl.demand.supply.goods.list;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import retrofit2.Call;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.goods.GoodsMenuListener;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;
import com.tl.demand.R;
import com.tl.demand.common.network.Net;
import com.tl.demand.supply.goods.list.adapter.SupplyListAdapter;

import java.util.List;

public class SupplyListController implements PullToRefreshLayout.OnRefreshListener {
	public SupplyListController(BaseFragment fragment, GoodsRequestBean requestBean,GoodsMenuListener callback) {
		this.fragment = fragment;
		this.requestBean = requestBean;
		this.callback = callback;
		root = fragment.getRoot();

		// Both views are looked up in the fragment's root, so that root must already hold the list
		// layout when this controller is built.
		refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.listViewController);
		listView = (PullableListView) root.findViewById(R.id.listView);
		listView.setDivider(new ColorDrawable(0));
		listView.setDividerHeight(0);
		refreshLayout.setOnRefreshListener(this);
	}

	/**
	 * Fields are set once in the constructor, except adapter, which is replaced on each first-page
	 * load and set to null on refresh.
	 */
	private BaseFragment fragment;
	private View root;
	private GoodsRequestBean requestBean;
	private GoodsMenuListener callback;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private SupplyListAdapter adapter;

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout,boolean toFirstPage) {
		// Paging is reset and the old adapter dropped before loading, so the response is handled
		// as a first page and a fresh adapter is built instead of appending.
		requestBean.resetPageNum();
		adapter = null;
		listView.setAdapter(null);
		loadList();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean toNextPage) {
		loadList();
	}

	private void loadList(){
		Net.goodsSupplyList(requestBean, new RequestListener<BaseBean<PageBean<List<SupplyBean>>>>() {
			@Override
			public void onSuccess(Call<BaseBean<PageBean<List<SupplyBean>>>> call, BaseBean<PageBean<List<SupplyBean>>> result) {
				onListLoaded(call, result);
			}

			@Override
			public void onFailed(Call<BaseBean<PageBean<List<SupplyBean>>>> call, ErrorResponse errorResponse) {
				// The page number is left unchanged on failure, so the next pull asks for the same
				// page again.
				refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}

			private void onListLoaded(Call<BaseBean<PageBean<List<SupplyBean>>>> call, BaseBean<PageBean<List<SupplyBean>>> resp) {
				// The fragment may have lost its context while the request ran, and the adapter
				// cannot be built without one.
				if (fragment.getContext() == null) {
					// 防止没有context
					return;
				}
				if (resp.data == null || resp.data.list == null || resp.data.list.size() <= 0) {
					// 没有更多数据
					if (requestBean.isFirstPage()) {
						// adapter is already null after onRefresh; this clears rows left from a
						// load that started without a refresh.
						if(adapter != null){
							adapter.clear();
						}
						fragment.showNoDataView();
					} else {
						CommonUtils.showToast(R.string.attention_no_more_demand);
						fragment.dismissNoData();
					}
					refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					return;
				}

				fragment.dismissNoData();
				if (requestBean.isFirstPage()) {
					adapter = new SupplyListAdapter(fragment.getContext(), resp.data.list);
					listView.setAdapter(adapter);
				} else {
					adapter.addData(resp.data.list);
				}

				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				// Advancing only here means that an empty page or a failed page is requested again
				// on the next pull.
				requestBean.nextPage();
			}
		});
	}

	public void updateNoDataView(){
		// Empty means no adapter yet, or a first page whose adapter holds no rows; otherwise the
		// empty view is hidden.
		if(adapter == null || (requestBean != null && requestBean.isFirstPage() && adapter.isDataEmpty())){
			fragment.showNoDataView();
		}else{
			fragment.dismissNoData();
		}
	}

	public void finishRefresh(){
		if(refreshLayout != null){
			// Called by the fragment after a filter is applied, and delegates to the layout's
			// autoRefresh.
			refreshLayout.autoRefresh();
		}
	}
}

/*
 * Lists the user's bids for one of three tabs, chosen by the "type" argument (0, 1 or 2 from the
 * three factory methods), with pull-to-refresh paging. A refresh resets pageNo to 1 and drops the
 * adapter before loadBidList fetches that page. Each non-empty response creates the adapter on
 * page 1 or appends on later pages, then advances pageNo, so onLoadMore simply asks for the next
 * page. The view is inflated once and kept in root, and every onCreateView schedules a refresh 300
 * ms later.
 */
package com.tl.auction.bidder.my;

import retrofit2.Call;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.auction.R;
import com.tl.auction.bidder.my.adapter.GoodsBidAdapter;
import com.tl.auction.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsBidBean;
import com.tl.commonlibrary.ui.widget.pull.PullToRefreshLayout;
import com.tl.commonlibrary.ui.widget.pull.PullableListView;

import java.util.List;

/**
 * 我的投标
 */
public class MyAuctionListFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	public static MyAuctionListFragment newInstanceInBid() {
		Bundle args = new Bundle();
		MyAuctionListFragment fragment = new MyAuctionListFragment();
		args.putInt("type", 0);
		fragment.setArguments(args);
		return fragment;
	}

	public static MyAuctionListFragment newInstanceWon() {
		Bundle args = new Bundle();
		MyAuctionListFragment fragment = new MyAuctionListFragment();
		args.putInt("type", 1);
		fragment.setArguments(args);
		return fragment;
	}

	public static MyAuctionListFragment newInstanceLost() {
		Bundle args = new Bundle();
		MyAuctionListFragment fragment = new MyAuctionListFragment();
		args.putInt("type", 2);
		fragment.setArguments(args);
		return fragment;
	}

	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;

	/**
	 * Sent with each request and given to the adapter as its win state, and re-read from the
	 * arguments on every onCreateView.
	 */
	private int type;
	/**
	 * The next page to request. It starts at 1 and grows only after a non-empty page, so an empty
	 * load-more asks for the same page again next time.
	 */
	private int pageNo = 1;

	private GoodsBidAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// root survives view recreation, so the widgets and the refresh listener are bound only
		// the first time.
		if (null == root) {
			root = inflater.inflate(R.layout.frag_my_auction_list, container, false);
			refreshLayout = root.findViewById(R.id.listViewController);
			listView = root.findViewById(R.id.listView);
			listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
			listView.setDividerHeight(DeviceUtils.dpToPx(10, context));
			refreshLayout.setOnRefreshListener(this);
		}
		type = getArguments().getInt("type");
		// The refresh also runs when the cached root is reused, so the list reloads each time the
		// view is recreated.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 300);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// 加载拍品列表
	private void loadBidList() {
		Net.myBidList(type, pageNo, new RequestListener() {
			@Override
			public void onSuccess(Call call, Object rsp) {
				// The raw response is cast and handed to a typed handler so the generic page
				// fields can be read.
				handleBidListResponse(call, (BaseBean) rsp);
			}

			public void handleBidListResponse(Call<BaseBean<PageBean<List<GoodsBidBean>>>> call, BaseBean<PageBean<List<GoodsBidBean>>> rsp) {
				// Skips all UI work if the fragment has lost its context by the time the response
				// arrives.
				if (getContext() == null) {
					return;
				}
				if (null != rsp.data && null != rsp.data.list && 0 < rsp.data.list.size()) {
					dismissNoData();
					// Page 1 builds a fresh adapter, because onRefresh has nulled the old one;
					// later pages append to the existing one.
					if (pageNo <= 1) {
						adapter = new GoodsBidAdapter(getContext(), rsp.data.list);
						adapter.setWinState(type);
						listView.setAdapter(adapter);
					} else {
						adapter.addData(rsp.data.list);
					}
					pageNo++;
				} else {
					// An empty first page clears any adapter and shows the empty view. An empty
					// later page, for example pageNo 3 with no items, toasts that there is nothing
					// more and keeps the rows already shown.
					if (pageNo <= 1) {
						if (null != adapter) {
							adapter.clear();
						}
						showNoDataView();
					} else {
						CommonUtils.showToast(getString(R.string.attention_no_more_auction));
						dismissNoData();
					}
				}
				// Reported as succeeded for both data and no-data, and only onFailed reports FAIL.
				refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
			}

			@Override
			public void onFailed(Call call, ErrorResponse response) {
				// pageNo is left unchanged, so the next pull retries the same page.
				refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
			}
		});
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout layout, boolean direction) {
		// The adapter is detached at once so the old rows disappear while page 1 loads.
		pageNo = 1;
		adapter = null;
		listView.setAdapter(null);
		loadBidList();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout layout, boolean direction) {
		loadBidList();
	}
	
	@Override
	public void onClick(View v) {
	
	}
}

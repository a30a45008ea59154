/*
 * Hosts a supply goods list whose request settings come from one of three factory methods. Each
 * factory stores a fromType code in the arguments: 1 for keyword search, 2 for category, 3 for
 * module. onCreateView turns those arguments into a GoodsRequestBean once. lazyLoad then hands
 * that same bean to a list controller and a menu controller, and the filter popup edits it too.
 * Filter and drawer callbacks route back to the list controller, which reloads the list or updates
 * the empty view.
 */
package com.tl.demand.supply.goods.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
import com.tl.commonlibrary.ui.goods.GoodsFilterPopup;
import com.tl.commonlibrary.ui.goods.GoodsMenuListener;
import com.tl.commonlibrary.ui.goods.GoodsNewMenuController;
import com.tl.commonlibrary.ui.search.SearchType;
import com.tl.demand.R;

// 供应
public class SupplyListFragment extends BaseFragment implements GoodsMenuListener {

	private GoodsRequestBean requestBean;

	/** 按品种搜索 */
	public static SupplyListFragment newInstanceByCategory(String productCategoryIds) {
		Bundle args = new Bundle();
		args.putInt("fromType", 2);
		args.putString("productCategoryIds", productCategoryIds);

		SupplyListFragment fragment = new SupplyListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/** 关键词搜索 */
	public static SupplyListFragment newInstanceBySearch(String searchContent) {
		Bundle args = new Bundle();
		args.putInt("fromType", 1);
		args.putString("searchContent", searchContent);

		SupplyListFragment fragment = new SupplyListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/** 模块 */
	public static SupplyListFragment newInstance() {
		Bundle args = new Bundle();
		args.putInt("fromType", 3);

		SupplyListFragment fragment = new SupplyListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and the request bean are built only on the first call, and later calls reuse
		// both, so filters and paging survive view recreation.
		if(root == null){
			root = inflater.inflate(R.layout.frag_goods_list, container, false);
			requestBean = new GoodsRequestBean();

			if (getArguments() != null) {
				// A missing fromType falls back to 2, the category mode.
				requestBean.setFromType(getArguments().getInt("fromType", 2));
				if (requestBean.isFromCategory()) {
					requestBean.getOption().setShowMenu(true);
					requestBean.getOption().setShowFilter(false);
					requestBean.setProductCategoryIds(getArguments().getString("productCategoryIds"));
				}else if(requestBean.isFromModule()){
					requestBean.getOption().setShowMenu(true);
					requestBean.getOption().setShowFilter(true);
					// newInstance stores no productCategoryIds, so Bundle.getString gives null
					// here in module mode.
					requestBean.setProductCategoryIds(getArguments().getString("productCategoryIds"));
				} else if (requestBean.isFromSearch()) {
					requestBean.getOption().setShowMenu(false);
					requestBean.setContent(getArguments().getString("searchContent"));
					requestBean.setSearchType(SearchType.SUPPLY.getType());
				}
				// The filter area is turned on whenever the filter is shown, and among the
				// branches above only module mode sets the filter to shown.
				if(requestBean.getOption().isShowFilter()){
					requestBean.getOption().setShowFilterArea(true);
				}
			}

		
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void lazyLoad() {
		
		/**
		 * 初始化控制器
		 */
		controller = new SupplyListController(this, requestBean,this);
		filterPresenter = new GoodsNewMenuController(this, requestBean,this);
		filterPresenter.refresh();
		super.lazyLoad();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFilterApplied() {
		// controller stays null until lazyLoad has run, so a filter callback before then does
		// nothing.
		if(controller != null){
			controller.finishRefresh();
		}
	}

	private GoodsFilterPopup menuPopup;
	@Override
	public void onFilterClicked(View v) {
		// The popup is created once and reused; it keeps editing the same request bean, with this
		// fragment as its listener.
		if (menuPopup == null) {
			menuPopup = new GoodsFilterPopup(context);
			menuPopup.setRequest(requestBean);
			menuPopup.setListener(this);
		}
		menuPopup.showAt(v);
	}

	@Override
	public void onSortChanged(){
		// do nothing
	}

	private GoodsNewMenuController filterPresenter;
	private SupplyListController controller;

	@Override
	public void dismissNoData() {
		if(noDataView!= null){
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDrawerHidden() {
		if(controller != null){
			// Lets the list controller decide between the empty view and the list from its current
			// adapter state.
			controller.updateNoDataView();
		}
	}
}

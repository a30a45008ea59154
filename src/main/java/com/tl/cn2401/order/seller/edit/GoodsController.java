/*
 * Shows the goods of an order in a list on the edit screen. bindGoods builds a fresh
 * OrderGoodsAdapter for each order detail and attaches it, and onResume and onDestroy forward to
 * that adapter to close or clear its menus. Both lifecycle calls do nothing until bindGoods has
 * run with a non-null detail.
 */
package com.tl.cn2401.order.seller.edit;

import android.view.View;
import android.widget.ListView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.adapter.OrderGoodsAdapter;
import com.tl.commonlibrary.ui.beans.OrderDetail;

/**
 * 商品管理
 */

public class GoodsController implements View.OnClickListener
{
	private OrderEditActivity activity;
	//商品列表
	private ListView        goodsListView;
	private OrderGoodsAdapter goodsAdapter;
	
	public GoodsController(OrderEditActivity activity)
	{
		this.activity = activity;
		goodsListView = (ListView) activity.findViewById(R.id.goodsLView);
	}
	
	//绑定商品
	public void bindGoods(OrderDetail orderDetail)
	{
		if (null == orderDetail) return;
		//商品列表
		goodsAdapter = new OrderGoodsAdapter(activity, orderDetail);
		goodsAdapter.setBindPage(1);
		goodsListView.setAdapter(goodsAdapter);
	}
	
	//关闭所有菜单
	public void onResume()
	{
		if (null != goodsAdapter) goodsAdapter.closeAllMenus();
	}
	
	public void onDestroy()
	{
		if (null != goodsAdapter) goodsAdapter.clearMenus();
	}
	
	@Override
	public void onClick(View v)
	{
	}
}

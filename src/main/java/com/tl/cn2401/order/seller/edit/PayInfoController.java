/*
 * Shows an order's trade method and status name in two text views found in the constructor.
 * bindPayInfo keeps the last non-null detail it was given and leaves the views unchanged when
 * passed null.
 */
package com.tl.cn2401.order.seller.edit;

import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.OrderDetail;

/**
 * 支付、订单信息
 */

public class PayInfoController implements View.OnClickListener
{
	private OrderDetail        detail;
	private OrderEditActivity activity;
	//交易方式
	private TextView payModeView;
	//订单状态
	private TextView orderStatusView;
	
	public PayInfoController(OrderEditActivity activity)
	{
		this.activity = activity;
		payModeView = (TextView) activity.findViewById(R.id.payModeTView);
		orderStatusView = (TextView) activity.findViewById(R.id.orderStatusTView);
	}
	
	/**
	 * 绑定支付、订单信息
	 *
	 * @param detail 订单详情
	 */
	public void bindPayInfo(OrderDetail detail)
	{
		if (null == detail) return;
		this.detail = detail;
		payModeView.setText(detail.getTradeMethodName());
		orderStatusView.setText(detail.getStatusName());
	}
	
	@Override
	public void onClick(View v)
	{
	}
}

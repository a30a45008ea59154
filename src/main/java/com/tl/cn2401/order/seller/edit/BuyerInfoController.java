/*
 * Fills the buyer's name, phone and delivery address into two text views of the given activity.
 * The views are looked up once in the constructor, so the activity's layout must already be set
 * before bindBuyerInfo is called.
 */
package com.tl.cn2401.order.seller.edit;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.OrderDetail;

/**
 * 买家信息
 */

public class BuyerInfoController implements View.OnClickListener
{
	private Activity activity;
	//姓名、电话
	private TextView      buyerNameAndPhoneView;
	//收货地址
	private TextView      buyerAddressView;
	
	public BuyerInfoController(Activity activity)
	{
		this.activity = activity;
		buyerNameAndPhoneView = (TextView) activity.findViewById(R.id.buyerNameAndPhoneTView);
		buyerAddressView = (TextView) activity.findViewById(R.id.buyerAddressTView);
	}
	
	/**
	 * 绑定买家信息
	 *
	 * @param detail 订单详情
	 */
	public void bindBuyerInfo(OrderDetail detail)
	{
		if (null == detail) return;
		buyerNameAndPhoneView.setText(detail.consignee + "      " + detail.getPhone());
		// String.valueOf turns a null address into the text "null" instead of throwing.
		buyerAddressView.setText(String.valueOf(detail.address));
	}
	
	@Override
	public void onClick(View v)
	{
	
	}
}

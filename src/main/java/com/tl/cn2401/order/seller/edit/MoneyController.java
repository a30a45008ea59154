/*
 * Shows and edits the money part of a seller's order. bindMoney loads an OrderDetail, sets limits
 * on the raise and discount boxes, puts any stored adjustment into one of them, and fills in
 * freight, weight, service fee, order total and paid amount. The adjustment button toggles between
 * showing the input boxes and applying their value, which recomputes the adjusted goods price and
 * the order total. One shared NumberUnit formats every amount, so each step sets its value and
 * format flag before reading text from it.
 */
package com.tl.cn2401.order.seller.edit;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.widget.NumberEditText;

import java.math.BigDecimal;

/**
 * 费用信息
 */

public class MoneyController implements View.OnClickListener, NumberEditText.TextChangeListener, NumberEditText.ExceedListener
{
	/**
	 * Last detail given to bindMoney; updateAdjustment, updateFixedMoney and onClick read it, so
	 * they must not run before a bind.
	 */
	private OrderDetail          orderDetail;
	private OrderEditActivity activity;
	/**
	 * Its value and format flag persist between calls, so the order of set and setFormatDot calls
	 * decides what text each view gets.
	 */
	private NumberUnit numberUnit;
	//商品金额
	private TextView     fixedMoneyView;
	//调价
	private TextView     adjustmentButton;
	//加价、减价输入框
	//只能有一个有效，一旦填入，另外一个将置为空
	private NumberEditText plusEdit, minusEdit;
	//商品总金额
	private TextView totalGoodsMoneyView;
	//运费、重量、服务费、订单总金额、已支付
	private TextView freightView, weightView, serviceFeeView, orderMoneyView, payedMoneyView;
	//当前商品金额
	private String   productPriceText = "0";
	
	public MoneyController(OrderEditActivity activity)
	{
		this.activity = activity;
		numberUnit = new NumberUnit();
		
		plusEdit = (NumberEditText) activity.findViewById(R.id.plusEText);
		minusEdit = (NumberEditText) activity.findViewById(R.id.minusEText);
		fixedMoneyView = (TextView) activity.findViewById(R.id.fixedMoneyTView);
		adjustmentButton = (TextView) activity.findViewById(R.id.adjustmentMoneyTView);
		totalGoodsMoneyView = (TextView) activity.findViewById(R.id.totalGoodsMoneyTView);
		freightView = (TextView) activity.findViewById(R.id.goodsFreightTView);
		orderMoneyView = (TextView) activity.findViewById(R.id.orderMoneyTView);
		payedMoneyView = (TextView) activity.findViewById(R.id.payedMoneyTView);
		weightView = (TextView) activity.findViewById(R.id.goodsWeightTView);
		serviceFeeView = (TextView) activity.findViewById(R.id.serviceFeeTView);
		
		adjustmentButton.setOnClickListener(this);
		
		plusEdit.setListener(this);
		plusEdit.setExceedListener(this);
		minusEdit.setListener(this);
		minusEdit.setExceedListener(this);
	}
	
	//获取加价输入框值
	public String getPlusText()
	{
		// Raw box text, possibly empty; the discount comes back without a sign.
		return plusEdit.getText().toString();
	}
	
	//获取减价输入值
	public String getMinusText()
	{
		return minusEdit.getText().toString();
	}
	
	//绑定费用信息
	public void bindMoney(OrderDetail orderDetail)
	{
		if (null == orderDetail) return;
		this.orderDetail = orderDetail;
		//一旦记录已支付状态，置指修改状态为否
		if (OrderStatus.isPaied(orderDetail.paymentStatus))
		{
			// Once an order is paid it can no longer be raised; the discount box stays editable.
			plusEdit.setEnabled(false);
			plusEdit.setFocusable(false);
		}
		//减价最小值为0
		minusEdit.setMinValue("0");
		// Formatting is turned off before get2F so the text can go through Double.parseDouble; a
		// negative price is then treated as zero.
		numberUnit = new NumberUnit(new BigDecimal(orderDetail.productPrice));
		numberUnit.setFormatDot(false);
		productPriceText = numberUnit.get2F();
		double goodsMoney = Double.parseDouble(productPriceText);
		if (goodsMoney < 0)
		{
			goodsMoney = 0;
			productPriceText = "0";
		}
		// The discount may go up to one cent below the goods price and never below zero. For
		// example, a price of 100 gives a maximum of 99.99, and a price of 0 gives 0.
		numberUnit.set(new BigDecimal(Math.max(0, goodsMoney - Math.abs(0.01))));
		String maxMinus = numberUnit.get2F();
		minusEdit.setMaxValue(maxMinus);
		//加价最小值为0
		plusEdit.setMinValue("0");
		// This caps the raise at Integer.MAX_VALUE minus orderTotalFee, so the two together never
		// exceed Integer.MAX_VALUE. For example, an orderTotalFee of 1000 allows up to 2147482647.
		goodsMoney = Integer.MAX_VALUE - orderDetail.orderTotalFee;
		goodsMoney = Math.max(0, goodsMoney);
		numberUnit.set(new BigDecimal(goodsMoney));
		String maxPlus = numberUnit.get2F();
		plusEdit.setMaxValue(maxPlus);
		
		// Starts from the unadjusted view: the adjusted-price row is hidden and the order money is
		// set to totalAmount.
		updateFixedMoney(false);
		//调价金额
		numberUnit.set(new BigDecimal(Math.abs(orderDetail.offsetAmount)));
		numberUnit.setFormatDot(false);
		String adjustString = numberUnit.get2F();
		//有加价
		if (orderDetail.offsetAmount > 0)
		{
			plusEdit.setText(adjustString);
		} else if (orderDetail.offsetAmount < 0)
		{
			minusEdit.setText(adjustString);
		}
		//显示调价状态
		updateAdjustment(true);
		//环境费用
		bindCosts(orderDetail);
	}
	
	//handle:更新调价界面
	private void updateAdjustment(boolean adjust)
	{
		// true applies the box values and hides the inputs; false only switches the button to
		// confirm mode and shows the inputs.
		if (adjust)
		{
			//加价为第一选择，一旦确定加载，减法输入框不使用
			String plusString = plusEdit.getText().toString().trim();
			// The raise box wins, and the discount is read only when the raise box is empty, with
			// a minus sign added. For example, an empty raise box and a discount of 5 give -5.
			if (plusString.length() <= 0)
			{
				plusString = minusEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(plusString))
				{
					plusString = "-" + plusString;
				}
			}
			// Empty or non-numeric text, like a zero adjustment, falls back to the unadjusted
			// view.
			if (MoneyCalculator.isNumber(plusString))
			{
				//加减价为0
				if (MoneyCalculator.toDouble(plusString) == 0)
				{
					updateFixedMoney(false);
				} else
				{
					//刷新商品金额
					numberUnit.set(new BigDecimal(orderDetail.productPrice));
					numberUnit.setFormatDot(false);
					String basePlusString = numberUnit.get2F();
					// The adjustment goes through get2F with formatting still off, so
					// MoneyCalculator.add gets plain numbers.
					numberUnit.set(plusString);
					plusString = numberUnit.get2F();
					//计算加减价后的商品价格
					BigDecimal fixedMoney = MoneyCalculator.add(basePlusString, plusString);
					numberUnit.set(fixedMoney);
					numberUnit.setFormatDot(true);
					// Worked example: price 100, totalAmount 120 and an adjustment of -5 show
					// ￥95.00 as the adjusted price and 115.00 in the order money text.
					fixedMoneyView.setText("￥" + numberUnit.get2F());
					numberUnit.set(new BigDecimal(orderDetail.totalAmount));
					numberUnit.setFormatDot(false);
					BigDecimal orderMoney = MoneyCalculator.add(numberUnit.get2F(), plusString);
					numberUnit.set(orderMoney);
					numberUnit.setFormatDot(true);
					orderMoneyView.setText(String.format(activity.getString(R.string.order_money_pre), numberUnit.get2F()));
					// This call does not touch orderMoneyView, so the adjusted order sum written
					// above stays.
					updateFixedMoney(true);
				}
			} else
			{
				updateFixedMoney(false);
			}
			// Both branches end with the button in adjust mode and the input boxes hidden.
			setAdjustmentButton(true);
		} else
		{
			setAdjustmentButton(false);
		}
	}
	
	//handle:更新商品金额显示
	private void updateFixedMoney(boolean adjust)
	{
		//设置商品金额，2位小数，整数加逗号
		numberUnit.set(new BigDecimal(orderDetail.productPrice));
		numberUnit.setFormatDot(true);
		// true reveals the adjusted-price row and uses a second label for the goods total. false
		// hides the row and resets the order money to totalAmount, still using the formatting
		// switched on above.
		if (adjust)
		{
			activity.findViewById(R.id.fixedMoneyLayout).setVisibility(View.VISIBLE);
			totalGoodsMoneyView.setText(String.format(activity.getString(R.string.order_goods_money02_pre), numberUnit.get2F()));
		} else
		{
			activity.findViewById(R.id.fixedMoneyLayout).setVisibility(View.GONE);
			totalGoodsMoneyView.setText(String.format(activity.getString(R.string.order_goods_money_pre), numberUnit.get2F()));
			numberUnit.set(new BigDecimal(orderDetail.totalAmount));
			orderMoneyView.setText(String.format(activity.getString(R.string.order_money_pre), numberUnit.get2F()));
		}
	}
	
	//handle:绑定环境费用
	public void bindCosts(OrderDetail orderDetail)
	{
		//运费、重量、服务费、订单总金额、已支付
		numberUnit.setFormatDot(true);
		numberUnit.set(new BigDecimal(orderDetail.logisticsCost));
		freightView.setText(String.format(activity.getString(R.string.freight_pre), numberUnit.get2F()));
		numberUnit.set(new BigDecimal(orderDetail.getGoodsWeight()));
		// Weight uses getNF(3) rather than get2F.
		weightView.setText(String.format(activity.getString(R.string.goods_weight_pre), numberUnit.getNF(3)));
		numberUnit.set(new BigDecimal(orderDetail.informationCost));
		serviceFeeView.setText(String.format(activity.getString(R.string.intermediary_cost_pre), numberUnit.get2F()));
		// Order money is totalAmount plus the stored offsetAmount. Because bindMoney calls this
		// method last, this value replaces the one updateAdjustment has just written.
		numberUnit.set(MoneyCalculator.add(orderDetail.totalAmount, orderDetail.offsetAmount));
		orderMoneyView.setText(String.format(activity.getString(R.string.order_money_pre), numberUnit.get2F()));
		StringBuilder builder = new StringBuilder();
		numberUnit.set(new BigDecimal(orderDetail.getAmountPaid()));
		builder.append(String.format(activity.getString(R.string.paid_pre), numberUnit.get2F()));
		// End of the paid text, where the paid colour stops and any frozen part starts.
		int finishPos = builder.length();
		//有冻结金额
		if (orderDetail.backAmt > 0)
		{
			// The frozen amount is appended only when backAmt is positive.
			numberUnit.set(new BigDecimal(orderDetail.backAmt));
			String frozenString = String.format(activity.getString(R.string.frozen_money_pre), numberUnit.get2F());
			builder.append(frozenString);
			
		}
		SpannableString spanString = new SpannableString(builder.toString());
		
		// Colouring starts at index 3, so the first three characters of the paid_pre text keep the
		// view's default colour.
		spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.base_yellow)), 3, finishPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		//有冻结金额
		if (orderDetail.backAmt > 0)
		{
			spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_666666)), finishPos, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		payedMoneyView.setText(spanString);
	}
	
	//handle:设置调价按钮状态
	private void setAdjustmentButton(boolean adjust)
	{
		// The tag stores the mode as a Boolean that onClick reads back. true means the inputs are
		// hidden and a click opens them; false means the inputs are open and a click applies them.
		adjustmentButton.setTag(adjust);
		if (!adjust)
		{
			//调价
			adjustmentButton.setText(R.string.money_fix_sure);
			adjustmentButton.setBackgroundResource(R.drawable.bg_red_stroke_white_solid_radius);
			adjustmentButton.setTextColor(ContextCompat.getColor(activity, R.color.base_yellow));
			activity.findViewById(R.id.moneyInputLayout).setVisibility(View.VISIBLE);
		} else
		{
			adjustmentButton.setText(R.string.money_fix_adjustment);
			adjustmentButton.setBackgroundResource(R.drawable.bg_green_stroke_white_solid_radius);
			adjustmentButton.setTextColor(ContextCompat.getColor(activity, R.color.base_green));
			activity.findViewById(R.id.moneyInputLayout).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.adjustmentMoneyTView://调价/确定调价
			{
				Object tag = v.getTag();
				// The tag must already hold a Boolean, set through bindMoney's call to
				// updateAdjustment; a null tag would fail when unboxed.
				updateAdjustment(!(boolean) tag);
			}
			break;
		}
	}
	
	//加价、减价二选一填写，一旦选定，原先填的清空
	@Override
	public void onTextFinished(EditText editText, Editable s)
	{
		// Empty text returns at once, so clearing the other box never clears the box that was just
		// filled.
		if (s.length() <= 0) return;
		if (editText == plusEdit)
		{
			minusEdit.setText("");
		} else
		{
			plusEdit.setText("");
		}
	}
	
	/**
	 * The limit events and raw change events need no handling here; only onTextFinished reacts to
	 * input.
	 */
	@Override
	public void onDecimalExceeded(EditText editText, Editable s, int decimal)
	{
	
	}
	
	
	@Override
	public void onMaxExceeded(EditText editText, Editable s, double maxValue)
	{
	
	}
	
	
	@Override
	public void onMinExceeded(EditText editText, Editable s, double minValue)
	{
	
	}
	
	
	@Override
	public void onTextChangedAt(EditText editText, CharSequence s, int start, int before, int count)
	{
	
	}
	
	
	@Override
	public void onTextBeforeChanged(EditText editText, CharSequence s, int start, int count, int after)
	{
	
	}
}

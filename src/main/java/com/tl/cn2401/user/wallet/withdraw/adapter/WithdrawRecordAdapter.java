/*
 * Binds withdraw records to list rows, one item_widthdraw_record layout per row. Each row shows
 * the type, the fee to two decimals, the status and the creation date, with the status colored by
 * its code. The shared adapter base calls getView for each row, and getView hands off to
 * bindRecord.
 */
package com.tl.cn2401.user.wallet.withdraw.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.WithdrawRecord;

import java.math.BigDecimal;
import java.util.List;

public class WithdrawRecordAdapter extends CommonAdapter<WithdrawRecord> {
	
	private Context context;
	/**
	 * One NumberUnit is reused for every row; it is set and read within the same bind, so no value
	 * carries over between rows.
	 */
	private NumberUnit numberUnit;
	
	/**
	 * @param datas      数据
	 */
	public WithdrawRecordAdapter(Context context, List<WithdrawRecord> datas) {
		super(context, datas, R.layout.item_widthdraw_record);
		this.context = context;
		this.numberUnit = new NumberUnit();
	}
	
	/**
	 * 绑定项
	 */
	protected void bindRecord(ViewHolder holder, WithdrawRecord record, int position, View convertView, boolean isScrolling, int scrollState, ViewGroup parent) {
		TextView typeNameView = (TextView) holder.getView(R.id.typeNameTView);
		TextView feeView = (TextView) holder.getView(R.id.feeTView);
		TextView statusView = (TextView) holder.getView(R.id.statusTView);
		TextView dateView = (TextView) holder.getView(R.id.dateTView);
		
		typeNameView.setText(record.getTypeName());
		numberUnit.set(new BigDecimal(record.getFee()));
		feeView.setText(numberUnit.get2F());
		statusView.setText(record.getStatusName());
		dateView.setText(record.getCreateDateStr());
		// Status 1 is drawn black, 0 green, and any other code yellow.
		if (record.getStatus() == 1) {
			statusView.setTextColor(ContextCompat.getColor(context, R.color.base_black));
		} else if (record.getStatus() == 0) {
			statusView.setTextColor(ContextCompat.getColor(context, R.color.base_green));
		} else {
			statusView.setTextColor(ContextCompat.getColor(context, R.color.base_yellow));
		}
	}
	
	@Override
	protected void getView(ViewHolder holder, WithdrawRecord record, int pos, View convertView, boolean isScrolling, int scrollState, ViewGroup parent) {
		bindRecord(holder, record, pos, convertView, isScrolling, scrollState, parent);
	}
	
	/**
	 * Clicks are not handled here.
	 */
	@Override
	public void onClick(View v) {
	
	}
}

/*
 * Fills each row of an order's information-fee list from an OrderInformationFeeBean. The row shows
 * the fee name followed by a colon, and the amount after a yuan sign as formatted by NumberUnit.
 */
package com.tl.cn2401.order.buyer.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.OrderInformationFeeBean;

import java.util.List;

public class InformationFeeAdapter extends BaseListAdapter {

    /**
     * One NumberUnit serves every row, so its value is overwritten on each bind and is read
     * straight after being set.
     */
    private NumberUnit numberUnit = new NumberUnit();

    public InformationFeeAdapter(Context context, List<OrderInformationFeeBean> dataList) {
        super(context, dataList, R.layout.item_check_information_fee);
    }

    /**
     * Takes the two TextViews from the holder and writes the fee text and the formatted amount
     * into them.
     */
    protected void bindView(ViewHolder holder, OrderInformationFeeBean feeBean, int dataPosition, View convertView, boolean isFirst,
                            int first, ViewGroup parent) {

        TextView titleView = (TextView) holder.findViewById(R.id.titleTView);
        TextView moneyView = (TextView) holder.findViewById(R.id.moneyTView);

        titleView.setText(feeBean.getFeeName() + ":");
        numberUnit.set(feeBean.getAmount());
        moneyView.setText("￥" + numberUnit.get2F());
    }

    @Override
    protected void getView(ViewHolder holder, Object info, int dataPosition, View convertView,
                           boolean isFirst, int first, ViewGroup parent) {
        // The base adapter hands rows over as Object, so each one is cast here; the list must hold
        // only OrderInformationFeeBean items.
        OrderInformationFeeBean bean = (OrderInformationFeeBean) info;
        bindView(holder, bean, dataPosition, convertView, isFirst, first, parent);
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Binds each BillBean to a row of the bill list and opens BillDetailActivity when a row is tapped.
 * The base class calls getView, which casts the item and hands it to bindItem. bindItem fills the
 * row, tags the row view with its bean and registers the adapter as its click listener, and
 * onClick reads that tag back.
 */
package com.tl.cn2401.user.wallet.bill;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.BillBean;

import java.util.ArrayList;

/**
 * 交易记录列表适配器
 */
public class BillListAdapter extends BaseListAdapter {

    /**
     * One formatter is shared by all rows. Each bind sets it and reads the text right away, so
     * rows never mix values.
     */
    private NumberUnit amountUnit = new NumberUnit();

    @Override
    protected void getView(ViewHolder holder, Object data, int position, View convertView, boolean enabled, int flag,
            ViewGroup parent) {
        bindItem(holder, (BillBean) data, position, convertView, enabled, flag, parent);
    }

    public BillListAdapter(Context context, ArrayList<BillBean> _data) {
        super(context, _data, R.layout.item_bill);
        amountUnit.setFormatDot(true);
    }
    
    protected void bindItem(ViewHolder holder, BillBean data, int position, View view, boolean enabled, int flag,
            ViewGroup parent) {
        TextView nameView = (TextView) holder.findViewById(R.id.nameTView);
        TextView timeView = (TextView) holder.findViewById(R.id.timeTView);
        TextView moneyView = (TextView) holder.findViewById(R.id.moneyTView);
        TextView statusView = (TextView) holder.findViewById(R.id.statusTView);
        TextView causeView = (TextView) holder.findViewById(R.id.causeTView);
        
        // 显示名称
        nameView.setText(data.getTypeName());
        
        // 类型为16且状态为1时不显示状态
        if (data.getType() == 16 && data.getStatus() == 1) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setText(data.getStatusName());
            statusView.setVisibility(View.VISIBLE);
        }
        
        // 显示金额
        amountUnit.set(data.getAmount());
        // Comparing from the literal keeps a null sign from throwing. Any sign other than "+" gets
        // black text.
        if ("+".equals(data.getSignal())) {
            moneyView.setTextColor(ContextCompat.getColor(context, R.color.base_red));
        } else {
            moneyView.setTextColor(ContextCompat.getColor(context, R.color.base_black));
        }
        moneyView.setText(data.getSignal() + amountUnit.get2F());
        
        // 时间
        timeView.setText(data.getFormatCreateDate());
        
        // 查看提现失败原因
        if (data.withdrawFailed()) {
            causeView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the cause view's space, so rows with and without a
            // failure cause share the same layout.
            causeView.setVisibility(View.INVISIBLE);
        }
        
        // The tag is rewritten on each bind, so a reused row view opens the bean it currently
        // shows.
        view.setTag(R.id.tag_id, data);
        view.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        Object object = view.getTag(R.id.tag_id);
        // The instanceof check also rejects a missing tag, so a row without a bean opens nothing.
        if (object instanceof BillBean) {
            BillDetailActivity.start(context, (BillBean) object);
        }
    }
}

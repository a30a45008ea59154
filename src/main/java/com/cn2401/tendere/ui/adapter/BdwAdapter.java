/*
 * Shows the lots of a BiaoBean in a list, one row each with name, amount with unit, and start
 * price, and hands delete taps to an OnDeleteItemListener by row position. The adapter reads
 * straight from the bean's goods list rather than a copy, so whoever removes an item there must
 * then call notifyDataSetChanged for the rows to follow.
 */
package com.cn2401.tendere.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.bean.BiaoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lots of a tender being created: name, amount and start price, with a delete button.
 */
public class BdwAdapter extends BaseAdapter {
    private final Context context;
    private final List<BiaoBean.BodyBean.ListBean.GoodsBean> goods;
    private OnDeleteItemListener onDeleteItemListener;

    public BdwAdapter(Context context, BiaoBean biaoBean) {
        this.context = context;
        // The body and its list must be present here; only a null goods list is replaced, by an
        // empty one, which gives zero rows.
        List<BiaoBean.BodyBean.ListBean.GoodsBean> list = biaoBean.getBody().getList().getGoods();
        this.goods = list != null ? list : new ArrayList<BiaoBean.BodyBean.ListBean.GoodsBean>();
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public BiaoBean.BodyBean.ListBean.GoodsBean getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bdw_tender, parent, false);
        }
        BiaoBean.BodyBean.ListBean.GoodsBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_bdw_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.item_bdw_amount)).setText(item.getAmount() + " " + (item.getUnit() == null ? "" : item.getUnit()));
        ((TextView) convertView.findViewById(R.id.item_bdw_price)).setText(String.valueOf(item.getStart_price()));
        // The listener is set again on each bind, so a recycled row reports the position it now
        // shows; with no listener set, the tap does nothing.
        convertView.findViewById(R.id.item_bdw_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteItemListener != null) {
                    onDeleteItemListener.onDeleteItem(position);
                }
            }
        });
        return convertView;
    }

    public interface OnDeleteItemListener {
        void onDeleteItem(int position);
    }
}

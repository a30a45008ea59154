/*
 * Binds each ReleaseBean to a list row. The title goes in as is, while the order number, category
 * and release time are each formatted into a string resource. The resource path, when present, is
 * loaded into the icon through Picasso, with a default image shown while loading and on error.
 */
package com.tl.demand.demand.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.ReleaseBean;
import com.tl.demand.R;

import java.util.List;

/**
 * Rows of my released demands in a ListView, one row per ReleaseBean (same fields as
 * ReleaseDemandAdapter shows).
 */
public class MyDemandAdapter extends CommonAdapter<ReleaseBean> {

    public MyDemandAdapter(Context context, List<ReleaseBean> datas, @LayoutRes int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Returns the list held in mDatas itself rather than a new list, so changes made through it
     * alter what the rows show once the adapter refreshes.
     */
    public List<ReleaseBean> getData() {
        return mDatas;
    }

    @Override
    protected void getView(ViewHolder holder, ReleaseBean data, int position, View convertView, boolean isInflater, int viewType, ViewGroup parent) {
        ((TextView) holder.getView(R.id.goods_name)).setText(data.getTitle());
        ((TextView) holder.getView(R.id.demand_order_no_tv)).setText(String.format(context.getString(R.string.demand_order_no), data.getSn()));
        ((TextView) holder.getView(R.id.belongs_to_type_tv)).setText(String.format(context.getString(R.string.belongs_to_type), data.getProductCategoryName()));
        ((TextView) holder.getView(R.id.order_time_tv)).setText(String.format(context.getString(R.string.order_time), data.getReleaseTime()));
        ImageView icon = holder.getView(R.id.goods_icon);
        // An empty or null path skips Picasso and sets the default image directly, so a reused row
        // never keeps the picture of the row it showed before.
        if (!TextUtils.isEmpty(data.getResourcePath())) {
            Picasso.with(context)
                    .load(data.getResourcePath())
                    .error(R.drawable.ic_default)
                    .placeholder(R.drawable.ic_default)
                    .into(icon);
        } else {
            icon.setImageResource(R.drawable.ic_default);
        }
    }

    /**
     * Clicks that reach this adapter are deliberately given no action.
     */
    @Override
    public void onClick(View v) {
    }
}

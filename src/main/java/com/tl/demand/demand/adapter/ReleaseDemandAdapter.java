/*
 * Binds each ReleaseBean to a list row: the title, then the order number, category name and
 * release time formatted into string resources, and an image loaded with Picasso. The context is
 * kept so resources and Picasso can be reached in convert.
 */
package com.tl.demand.demand.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tl.commonlibrary.tool.adapter.BaseViewHolder;
import com.tl.commonlibrary.tool.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.beans.ReleaseBean;
import com.tl.demand.R;

import java.util.List;

public class ReleaseDemandAdapter extends CommonAdapter<ReleaseBean> {
    private Context context;

    public ReleaseDemandAdapter(Context context, List<ReleaseBean> datas, @LayoutRes int layoutId) {
        super(context, datas, layoutId);
        this.context = context;

    }

    @Override
    public void convert(BaseViewHolder holder, int pos, int rawPos, ReleaseBean data) {
        holder.setText(R.id.goods_name, data.getTitle());
        holder.setText(R.id.demand_order_no_tv, String.format(context.getResources().getString(R.string.demand_order_no), data.getSn()));
        holder.setText(R.id.belongs_to_type_tv, String.format(context.getResources().getString(R.string.belongs_to_type), data.getProductCategoryName()));
        holder.setText(R.id.order_time_tv, String.format(context.getResources().getString(R.string.order_time), data.getReleaseTime()));
        // With a path, Picasso loads it and shows the default drawable while loading or on error.
        // Without one, any pending request for this reused ImageView is cancelled so an earlier
        // row's image cannot land here later, and the default is set.
        if (!TextUtils.isEmpty(data.getResourcePath())) {

            Picasso.with(context)
                    .load(data.getResourcePath())
                    .error(R.drawable.ic_default)
                    .placeholder(R.drawable.ic_default)
                    .into((ImageView) holder.findView(R.id.goods_icon));
        } else {
            ImageView icon = (ImageView) holder.findView(R.id.goods_icon);
            Picasso.with(context).cancelRequest(icon);
            icon.setImageResource(R.drawable.ic_default);
        }
    }

}

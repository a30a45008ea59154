/*
 * Binds goods demand beans into the goods item layout: browse count, title, quantity with a
 * coloured number, release date, price, area and image. A tap opens the demand detail H5 page for
 * the bean's purchase id. Quantity and price are first checked as decimal strings, and text that
 * is not a decimal or not positive falls back to fixed labels. One NumberUnit serves both quantity
 * and price, so each use sets its value right before reading it.
 */
package com.tl.demand.demand.goods.list.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.GoodsDemandBean;
import com.tl.demand.R;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.network.Net;

import java.util.List;

public class GoodsDemandAdapter extends CommonAdapter {

    /**
     * Read once from resources in the constructor. It is used both in the label text and as the
     * start offset of the span.
     */
    private String countPrefix;

    /**
     * One formatter is reused for every row and field; bindView sets its value before each read.
     */
    private NumberUnit numberUnit;


    @Override
    protected void getView(ViewHolder holder, Object data, int position, View view, boolean clickAble, int otherType, ViewGroup parent) {
        bindView(holder, (GoodsDemandBean) data, position, view, clickAble, otherType, parent);
    }

    public GoodsDemandAdapter(Context context, List<GoodsDemandBean> list) {
        super(context, list, R.layout.item_demand_goods);
        countPrefix = context.getString(R.string.goods_demand_count_pre);
        numberUnit = new NumberUnit();
    }

    protected void bindView(ViewHolder holder, GoodsDemandBean data, int position, View view, boolean clickAble, int otherType, ViewGroup parent) {

        ImageView imageView = (ImageView) holder.getView(R.id.imgIView);
        TextView titleView = (TextView) holder.getView(R.id.titleTView);
        TextView countView = (TextView) holder.getView(R.id.weightTView);
        TextView dateView = (TextView) holder.getView(R.id.dateTView);
        TextView priceView = (TextView) holder.getView(R.id.priceTView);
        TextView addressView = (TextView) holder.getView(R.id.addressTView);
        TextView browseTimesView = (TextView) holder.getView(R.id.browseTimes);
        /** browse times */
        browseTimesView.setText(String.format(context.getResources().getString(R.string.browse_times), data.getBrowseTimes()));

        /* goods name */
        titleView.setText(data.getTitle());

        /* number */
        if (!BigDecimalUtils.isDecimal(data.getQtyDescript()) || !(BigDecimalUtils.toDouble(data.getQtyDescript()) > 0)) {
            // Reached when the quantity text is not a decimal or is not strictly above zero. The
            // negated comparison also counts NaN as unknown. The row then shows the prefix plus
            // the unknown-count text.
            countView.setText(countPrefix + context.getString(R.string.demand_name_goods_count_unknown));
        } else {
            numberUnit.set(data.getQtyDescript());
            SpannableString span = new SpannableString(countPrefix + numberUnit.getNF(3) + data.getUnit());
            // Colours only the number. For example, a 3-character prefix, a formatted "2.5" and
            // unit "kg" give a span from 3 to 8 - 2 = 6.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)),
                    countPrefix.length(), span.length() - data.getUnit().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            countView.setText(span);
        }

        /** date */
        dateView.setText(data.getReleaseDate());

        /** price */
        if (!BigDecimalUtils.isDecimal(data.getPriceDescript()) || !(BigDecimalUtils.toDouble(data.getPriceDescript()) > 0)) {
            // Price text that is not a decimal or not positive shows the negotiable label.
            priceView.setText(R.string.comm_price_negotiable);
        } else {
            // The value is set again here because the quantity branch above may have left the
            // shared formatter holding the quantity.
            numberUnit.set(data.getPriceDescript());
            priceView.setText("￥" + numberUnit.get2F());
        }

        /** address */
        addressView.setText(data.getAreaName());
        UiUtils.loadImageWithDefault(context, imageView, data.getResourcePath());

        // The bean is kept as the row tag for onClick to read back.
        view.setTag(R.id.tag_id, data);
        if (!clickAble)
            view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        if (object instanceof GoodsDemandBean) {
            // The purchase id is formatted into the demand detail URL as is; this method makes no
            // check for a zero id.
            DetailActivity.start(context, String.format(Net.H5_DEMAND_DETAIL,
                    (((GoodsDemandBean) object).getPurchaseId())));
        }
    }

}

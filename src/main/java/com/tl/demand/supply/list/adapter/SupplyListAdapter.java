/*
 * Fills each supply row's image, title, view count, stock, release date, price and area from a
 * SupplyBean, and stores the bean on the row view so the shared click handler can find it. One
 * NumberUnit instance formats both stock and price, being re-set before each use within a bind.
 */
package com.tl.demand.supply.list.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.demand.R;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.network.Net;

import java.util.List;

/**
 * Binds SupplyBean rows in list or grid form. Tapping a list row opens the product's detail
 * page.
 */
public class SupplyListAdapter extends CommonAdapter {

    private String countPrefix;
    private NumberUnit numberUnit;


    public SupplyListAdapter(Context context, List<SupplyBean> data) {
        super(context, data, R.layout.item_demand_goods);

        // Read once here and reused for every row; its length later marks where the coloured span
        // starts.
        this.countPrefix = context.getString(R.string.goods_supply_count_pre);
        this.numberUnit = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder vh, Object item, int position, View convertView, boolean isGridView, int itemType, final ViewGroup parent) {
        bindItem(vh, (SupplyBean) item, position, convertView, isGridView, itemType, parent);
    }

    protected void bindItem(ViewHolder holder, SupplyBean bean, int position, View convertView, boolean isGridView, int itemType, ViewGroup parent) {
        ImageView demandImage = (ImageView) holder.getView(R.id.imgIView);
        TextView titleTextView = (TextView) holder.getView(R.id.titleTView);
        TextView countView = (TextView) holder.getView(R.id.weightTView);
        TextView timeView = (TextView) holder.getView(R.id.dateTView);
        TextView priceView = (TextView) holder.getView(R.id.priceTView);
        TextView addressView = (TextView) holder.getView(R.id.addressTView);
        TextView browseTimes = (TextView) holder.getView(R.id.browseTimes);
        titleTextView.setText(bean.getName());
        browseTimes.setText(String.format(context.getResources().getString(R.string.browse_times), bean.getBrowseTimes()));
        // A stock of zero or below shows the prefix followed by an unknown-count text instead of a
        // number.
        if(bean.getStock() > 0) {
            numberUnit.set(bean.getStock());

            SpannableString spannableString = new SpannableString(countPrefix + numberUnit.getNF(3) + bean.getUnit());
            // The span covers only the formatted number: it starts after the prefix and stops
            // before the unit. With prefix "Qty " (4 chars), number "12.5" and unit "kg", the text
            // is 10 chars long and the span runs from 4 to 8.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)),
                    countPrefix.length(), spannableString.length() -bean.getUnit().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            countView.setText(spannableString);
        } else {
            countView.setText(countPrefix + context.getString(R.string.demand_name_goods_count_unknown));
        }

        timeView.setText(bean.getReleaseDate());
        // The price is shown only when it parses as a decimal greater than zero; anything else,
        // including zero, shows the negotiable-price text.
        if (BigDecimalUtils.isDecimal(bean.getPrice()) && BigDecimalUtils.toDouble(bean.getPrice()) > 0) {
            numberUnit.set(bean.getPrice());
            priceView.setText("￥" + numberUnit.get2F());
        } else {
            priceView.setText(R.string.comm_price_negotiable);
        }
        addressView.setText(bean.getAreaName());
        UiUtils.loadImageWithDefault(context, demandImage, bean.getResourcePath());
        // Recycled row views are re-tagged on each bind, so a click reads the bean currently shown
        // in that row.
        convertView.setTag(R.id.tag_id, bean);
        // Grid rows get no listener here, so tapping them does not open the detail page.
        if (!isGridView) {
            convertView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        // Views without a SupplyBean tag, including untagged ones, are ignored.
        if (tag instanceof SupplyBean) {
            DetailActivity.start(context, String.format(Net.H5_SUPPLY_DETAIL, ((SupplyBean) tag).getProductId()));
        }
    }
}

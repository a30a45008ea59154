/*
 * Renders supply rows for a list. Each row shows the name, view count, stock with only the number
 * coloured, release date, price or a negotiable label, an optional area and an image. The row's
 * SupplyBean is stored as a tag on its view. The adapter itself is the click listener: it reads
 * that tag back and builds the detail address from the product id. One NumberUnit is reused for
 * every number, so each use sets its value first.
 */
package com.tl.demand.supply.goods.list.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.demand.R;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.network.Net;

import java.util.List;

/**
 * Binds SupplyBean rows. A tap on a row opens its H5 detail page.
 */
public class SupplyListAdapter extends BaseListAdapter{

    /**
     * Read once from resources in the constructor and placed before every stock line.
     */
    private String countPrefix;
    private NumberUnit numberUnit;

    @Override
    protected void getView(ViewHolder holder, Object bean, int position, View convertView, boolean isAnnouncement, int itemType, ViewGroup parent) {
        // Rows are cast to SupplyBean, so the data list must hold only that type or the cast
        // throws.
        bindItem(holder, (SupplyBean) bean, position, convertView, isAnnouncement, itemType, parent);
    }

    public SupplyListAdapter(Context context, List<SupplyBean> data) {
        super(context, data, R.layout.item_demand_goods);
        this.countPrefix = context.getString(R.string.goods_supply_count_pre);
        this.numberUnit = new NumberUnit();
    }


    protected void bindItem(ViewHolder holder, final SupplyBean supplyOfGoodsBean, int position, View convertView, boolean isAnnouncement, int itemType, ViewGroup parent) {
        ImageView imageView = (ImageView) holder.findViewById(R.id.imgIView);
        TextView tvTitle    = (TextView) holder.findViewById(R.id.titleTView);
        TextView tvCount    = (TextView) holder.findViewById(R.id.weightTView);
        TextView tvDate     = (TextView) holder.findViewById(R.id.dateTView);
        TextView tvPrice    = (TextView) holder.findViewById(R.id.priceTView);
        TextView tvAddr     = (TextView) holder.findViewById(R.id.addressTView);
        TextView browseTimesTextView     = (TextView) holder.findViewById(R.id.browseTimes);

        tvTitle.setText(supplyOfGoodsBean.getName());

        browseTimesTextView.setText(String.format(context.getResources().getString(R.string.browse_times),supplyOfGoodsBean.getBrowseTimes()));
        if(supplyOfGoodsBean.getStock() > 0){
            numberUnit.set(supplyOfGoodsBean.getStock());
            // The span starts after the prefix and stops before the unit, so only the number is
            // coloured. With a 4-character prefix, number "12.5" and unit "t", the text has 9
            // characters and the span covers 4 to 8.
            SpannableString sp  = new SpannableString(countPrefix + numberUnit.getNF(3) + supplyOfGoodsBean.getUnit());
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)),
                    countPrefix.length(), sp.length() - supplyOfGoodsBean.getUnit().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCount.setText(sp);
        }else{
            // Stock of zero or less shows the "unknown" text.
            tvCount.setText(countPrefix + context.getString(R.string.demand_name_goods_count_unknown));
        }

        tvDate.setText(supplyOfGoodsBean.getReleaseDate());
        // Price arrives as a string, so non-numeric, zero and negative values all fall to the
        // negotiable label.
        if(MoneyCalculator.isNumeric(supplyOfGoodsBean.getPrice()) && MoneyCalculator.toDouble(supplyOfGoodsBean.getPrice()) > 0){
            // numberUnit may still hold this row's stock, so it is set to the price before
            // formatting.
            numberUnit.set(supplyOfGoodsBean.getPrice());
            tvPrice.setText("￥" + numberUnit.get2F());
        }else{
            tvPrice.setText(R.string.comm_price_negotiable);
        }

        if(supplyOfGoodsBean.isCompleteType()) {
            tvAddr.setText(supplyOfGoodsBean.getAreaName());
            tvAddr.setVisibility(View.VISIBLE);
        }else{
            // The view is hidden rather than emptied, so a recycled row cannot show another item's
            // area.
            tvAddr.setVisibility(View.GONE);
        }

        CommonUtils.loadDefaultImage(context, imageView, supplyOfGoodsBean.getResourcePath());

        // The tag lets the one shared click listener find this row's bean.
        convertView.setTag(R.id.tag_id, supplyOfGoodsBean);

        // Announcement rows get no click listener here.
        if(!isAnnouncement) {
            convertView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a SupplyBean tag are ignored.
        Object bean = v.getTag(R.id.tag_id);
        if(bean instanceof SupplyBean) {
            // The product id is put into the H5_SUPPLY_DETAIL format string to build the page
            // address.
            DetailActivity.start(context,
                    String.format(Net.H5_SUPPLY_DETAIL, ((SupplyBean) bean).getProductId()));
        }
    }
}

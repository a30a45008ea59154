/*
 * Binds supply and demand items into list rows and opens an item's detail page when its row is
 * tapped. getView fills each row from the item and stores the item as the row's tag, and onClick
 * reads that tag back to choose the supply or demand detail address. One NumberUnit instance is
 * reused for both stock and price formatting, so each use sets its value first.
 */
package com.tl.demand.common.goodslist.adapter;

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
import com.tl.commonlibrary.ui.beans.SupplyDemandBean;
import com.tl.demand.R;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.network.Net;

import java.util.List;

/**
 * 商品列表适配器
 */

public class GoodsAdapter extends BaseListAdapter<SupplyDemandBean> {

    /*供和求字头*/
    private String supplyPrefix, demandPrefix;
    /**
     * Shared formatter, given a new value with set before each read in getView.
     */
    private NumberUnit numberFormat;

    public GoodsAdapter(Context context, List<SupplyDemandBean> datas) {
        super(context, datas, R.layout.item_supply_and_demand_goods);

        supplyPrefix = context.getString(R.string.goods_supply_count_pre);
        demandPrefix = context.getString(R.string.goods_demand_count_pre);
        numberFormat = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder holder, SupplyDemandBean item, int position, View convertView, boolean reused, int parentPosition, ViewGroup parent) {

        ImageView imgIView = (ImageView) holder.findViewById(R.id.imgIView);
        TextView titleTView = (TextView) holder.findViewById(R.id.titleTView);
        TextView weightTView = (TextView) holder.findViewById(R.id.weightTView);
        TextView dateTView = (TextView) holder.findViewById(R.id.dateTView);
        TextView priceTView = (TextView) holder.findViewById(R.id.priceTView);
        TextView addressTView = (TextView) holder.findViewById(R.id.addressTView);
        TextView visitTimesTView = (TextView) holder.findViewById(R.id.browseTimes);
        TextView clickViewTView = (TextView) holder.findViewById(R.id.clickTView);
        ImageView flagIView = (ImageView) holder.findViewById(R.id.flagIView);

        titleTView.setText(item.getName());

        SpannableString spannableString;
        // The prefix stays empty for items that are neither supply nor demand, and their flag
        // image is cleared with resource 0.
        String pre = "";

        if (item.isSupply()) {
            pre = supplyPrefix;
            flagIView.setImageResource(R.drawable.ic_flag_supply);
        } else if (item.isDemand()) {
            pre = demandPrefix;
            flagIView.setImageResource(R.drawable.ic_flag_demand);
        } else {
            flagIView.setImageResource(0);
        }

        if (item.getStock() > 0) {
            numberFormat.set(item.getStock());
            spannableString = new SpannableString(pre + numberFormat.getNF(3) + (item.getUnit() != null ? item.getUnit() : ""));
            // The colour span covers only the formatted number, running from the end of the prefix
            // to the end of the text minus the unit length. With a 2-character prefix, a
            // 5-character number and a 2-character unit, the text is 9 characters long and the
            // span runs from index 2 to 7.
            spannableString.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.base_yellow)),
                    pre.length(), spannableString.length() - (item.getUnit() != null ? item.getUnit().length() : 0), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            weightTView.setText(spannableString);

        } else {

            // A zero or negative stock shows the prefix followed by the unknown-count text.
            weightTView.setText(pre + context.getString(R.string.demand_name_goods_count_unknown));
        }
        visitTimesTView.setVisibility(View.GONE);


        dateTView.setText(item.getReleaseDate());

        // Only a numeric price above zero is shown as an amount with a ￥ sign via get2F; anything
        // else shows the negotiable text.
        if (MoneyCalculator.isNumber(item.getPrice()) && MoneyCalculator.toDouble(item.getPrice()) > 0) {
            numberFormat.set(item.getPrice());
            priceTView.setText("￥" + numberFormat.get2F());
        } else {
            priceTView.setText(R.string.comm_price_negotiable);
        }

        clickViewTView.setVisibility(View.GONE);

        // The area name is shown only for complete-type items; others get empty text so that a
        // reused row does not keep an earlier address.
        if (item.isCompleteType()) {
            addressTView.setText(item.getAreaName());
        } else {
            addressTView.setText("");
        }

        CommonUtils.loadDefaultImage(context, imgIView, item.getResourcePath());

        View vipImg = holder.findViewById(R.id.vipFlagIView);

        vipImg.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);

        // The tag is set on every bind so a reused row points at its current item, while the click
        // listener is added only to new rows, since reused ones already carry it.
        convertView.setTag(R.id.tag_id, item);
        if (!reused)
            convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View paramView) {
        Object st = paramView.getTag(R.id.tag_id);
        if (st instanceof SupplyDemandBean) {
            SupplyDemandBean p = (SupplyDemandBean) st;
            // Items that are neither supply nor demand open nothing; for the others, the product
            // id is filled into the matching address template.
            if (p.isSupply()) {

                DetailActivity.start(context, String.format(Net.H5_SUPPLY_DETAIL, p.getProductId()));

            } else if (p.isDemand()) {

                DetailActivity.start(context, String.format(Net.H5_DEMAND_DETAIL, p.getProductId()));

            }
        }

    }
}

/*
 * Renders recommended goods rows with image, price, name and monthly supply, and opens the product
 * detail page on tap. One NumberUnit is shared by all fields and rows, so each value is set
 * immediately before it is formatted. As in the category rows, the bound item travels as a view
 * tag from getView to onClick.
 */
package com.tl.cn2401.spotgoods.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RecommendGood;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class RecommendGoodAdapter extends CommonAdapter<RecommendGood> {
    /**
     * Reused formatter that holds only the last value set, so every read must follow the matching
     * set call.
     */
    private NumberUnit numberUnit;
    private Context context;

    public RecommendGoodAdapter(Context context, List<RecommendGood> recommendGoods) {
        super(context, recommendGoods, R.layout.item_recommend_good);
        this.context = context;
        numberUnit = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder holder, RecommendGood item, int i, View convertView, boolean isAdapter, int itemType, ViewGroup parent) {
        ImageView imgIView = (ImageView) holder.getView(R.id.imgIView);
        TextView nameTView = (TextView) holder.getView(R.id.nameTView);
        TextView priceTView = (TextView) holder.getView(R.id.priceTView);
        TextView monthlySupplyTView = (TextView) holder.getView(R.id.monthlySupplyTView);

        UiUtils.loadImageWithDefault(context, imgIView, item.getResourcePath());

        numberUnit.set(new BigDecimal(item.getPrice()));
        // The price is prefixed with the full-width currency sign U+FFE5.
        priceTView.setText("\uffe5" + numberUnit.get2F());

        // String.valueOf shows a null name as the text null instead of throwing.
        nameTView.setText(String.valueOf(item.getProductName()));

        numberUnit.set(new BigDecimal(item.getMonthStock()));
        monthlySupplyTView.setText(String.format(context.getString(R.string.monthly_supply_pre), numberUnit.getNF(3)));

        numberUnit.set(new BigDecimal(item.getAvaildMonthStock()));

        convertView.setOnClickListener(this);
        convertView.setTag(R.id.tag_id, item);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        if (object == null || !(object instanceof RecommendGood))
            return;

        RecommendGood good = (RecommendGood) object;
        // The product id is formatted into the detail URL template with the device locale.
        ProductDetailActivity.start(v.getContext(), String.format(Locale.getDefault(), Net.H5_PRODUCT_DETAIL, good.getProductId()));
    }
}

/*
 * Binds each spot-goods bean to one row of the item_spot_goods layout and opens that product's web
 * detail page when the row is tapped. The constructor reads the stock-count prefix string once and
 * creates one NumberUnit, which getView reuses for both the stock figure and the price. getView
 * stores the bean as the row view's tag, and onClick reads that tag back to build the detail URL
 * and hand it to the main-app entrance.
 */
package com.tl.cn2401.goods.list.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.GoodsSpotBean;
import com.tl.demand.common.network.Net;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.List;

/**
 * 现货列表 adapter
 */

public class SpotGoodsAdapter extends CommonAdapter<GoodsSpotBean> {

    /**
     * One formatter is shared by every row and by both values in a row, so set() must come right
     * before each read.
     */
    private NumberUnit numberUnit;
    private String spotCountPrefix;

    public SpotGoodsAdapter(Context context, List<GoodsSpotBean> dataList) {
        super(context, dataList, R.layout.item_spot_goods);
        spotCountPrefix = context.getString(R.string.goods_spot_count_pre);
        numberUnit = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder holder, GoodsSpotBean item, int position, View itemView, boolean isScrolling, int type, ViewGroup parent) {
        ImageView imgIView = holder.getView(R.id.imgIView);
        TextView titleTView = holder.getView(R.id.titleTView);
        TextView weightTView = holder.getView(R.id.weightTView);
        TextView priceTView = holder.getView(R.id.priceTView);
        TextView addressTView = holder.getView(R.id.addressTView);
        ImageView officialLogoIView = holder.getView(R.id.officialLogoIView);
        titleTView.setText(item.getProductName());
        numberUnit.set(item.getMonthStock());
        // Text is the prefix, then the stock formatted by getNF(3), then the unit.
        String spotCount = spotCountPrefix + numberUnit.getNF(3) + item.getUnit();
        SpannableString spotCountColor = new SpannableString(spotCount);
        // The yellow span runs from the end of the prefix to just before the unit, so only the
        // number is coloured. For example, a 4-char prefix, a 4-char number and a 1-char unit give
        // a length of 9 and a span over 4 to 8.
        spotCountColor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), spotCountPrefix.length(), spotCountColor.length() - item.getUnit().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        weightTView.setText(spotCountColor);
        // A zero or negative price shows the negotiable-price string instead of an amount.
        if (item.getPrice() <= 0) {
            priceTView.setText(R.string.price_negotiable);
        } else {
            numberUnit.set(item.getPrice());
            priceTView.setText("￥" + numberUnit.get2F());
        }
        addressTView.setText(item.getAreaName());
        UiUtils.loadImageWithDefault(context, imgIView, item.getResourcePath());
        if (item.isPlatformSupply()) {
            officialLogoIView.setVisibility(View.VISIBLE);
        } else {
            officialLogoIView.setVisibility(View.GONE);
        }
        // onClick reads this tag to find the bean, so the tag must be set on every bind.
        itemView.setTag(R.id.tag_id, item);
        // Rows bound while the list is scrolling get no listener from this call.
        if (!isScrolling) {
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        if (object instanceof GoodsSpotBean) {
            // The product id fills Net.H5_SPOT_DETAIL. If the plugin manager has no main-app
            // entrance, the tap does nothing.
            String url = String.format(Net.H5_SPOT_DETAIL, ((GoodsSpotBean) object).getProductId());
            MainAppInterface entrance = PluginManager.get().getMainAppEntrance();
            if (entrance != null) {
                entrance.productDetail(context, url);
            }
        }
    }

}

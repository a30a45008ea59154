/*
 * Binds each recommended-goods bean to the same item_spot_goods row layout that the plain spot
 * list uses, and opens the product's web detail page on tap. The constructor loads the stock-count
 * prefix once and creates one NumberUnit that getView reuses for stock and then price. getView
 * tags the row view with its bean, and onClick reads the tag back, formats the detail URL from the
 * product id and passes it to the main-app entrance. The binding matches the spot list, except
 * that the negotiable-price text comes from UiUtils.getNegotiablePriceRes().
 */
package com.tl.cn2401.goods.recommend.adapter;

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
import com.tl.commonlibrary.ui.beans.RecommendListBean;
import com.tl.demand.common.network.Net;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.List;

/**
 * 推荐现货列表 adapter
 */

public class RecommendSpotAdapter extends CommonAdapter<RecommendListBean> {

    /**
     * One shared formatter, so its value is reset for each row and again for each value in the
     * row.
     */
    private NumberUnit numberUnit;
    private String spotCountPrefix;

    public RecommendSpotAdapter(Context context, List<RecommendListBean> dataList) {
        super(context, dataList, R.layout.item_spot_goods);
        spotCountPrefix = context.getString(R.string.goods_spot_count_pre);
        numberUnit = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder holder, RecommendListBean item, int position, View itemView, boolean isScrolling, int type, ViewGroup parent) {
        ImageView imgIView = holder.getView(R.id.imgIView);
        TextView titleTView = holder.getView(R.id.titleTView);
        TextView weightTView = holder.getView(R.id.weightTView);
        TextView priceTView = holder.getView(R.id.priceTView);
        TextView addressTView = holder.getView(R.id.addressTView);
        ImageView officialLogoIView = holder.getView(R.id.officialLogoIView);
        titleTView.setText(item.getProductName());
        numberUnit.set(item.getMonthStock());
        // The label is built as prefix + stock formatted by getNF(3) + unit.
        String spotCount = spotCountPrefix + numberUnit.getNF(3) + item.getUnit();
        SpannableString spotCountColor = new SpannableString(spotCount);
        // The colour covers the characters between the prefix and the unit. With a 4-char prefix,
        // a 4-char number and a 1-char unit, the span covers indexes 4 to 8 of a 9-char string.
        spotCountColor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), spotCountPrefix.length(), spotCountColor.length() - item.getUnit().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        weightTView.setText(spotCountColor);
        // Only a positive price is formatted with ￥ and two decimals. Zero or negative shows the
        // negotiable text.
        if (item.getPrice() > 0) {
            numberUnit.set(item.getPrice());
            priceTView.setText("￥" + numberUnit.get2F());
        } else {
            priceTView.setText(UiUtils.getNegotiablePriceRes());
        }
        addressTView.setText(item.getAreaName());
        UiUtils.loadImageWithDefault(context, imgIView, item.getResourcePath());
        if (item.isPlatformSupply()) {
            officialLogoIView.setVisibility(View.VISIBLE);
        } else {
            officialLogoIView.setVisibility(View.GONE);
        }
        // The bean stored here is what onClick later retrieves.
        itemView.setTag(R.id.tag_id, item);
        // A listener is only attached when the row is bound while the list is not scrolling.
        if (!isScrolling) {
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        if (object instanceof RecommendListBean) {
            // If the main-app entrance is absent, the click is ignored.
            String url = String.format(Net.H5_SPOT_DETAIL, ((RecommendListBean) object).getProductId());
            MainAppInterface entrance = PluginManager.get().getMainAppEntrance();
            if (entrance != null) {
                entrance.productDetail(context, url);
            }
        }
    }

}

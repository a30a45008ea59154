/*
 * Binds each GoodsSpotBean in the list to an item_spot_goods row and opens the product's detail
 * page when a row is tapped. getView fills the title, stock, price, area, VIP badge, image,
 * platform logo and up to three tag labels, then stores the bean on the row view. The adapter
 * itself is the click listener, and onClick reads that stored bean back to build the detail URL.
 * One NumberUnit instance is reused for every number formatted, so each value is set just before
 * it is read.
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
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.GoodsSpotBean;
import com.tl.demand.common.network.Net;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.List;

public class GoodsCommAdapter extends BaseListAdapter {
    private String countPrefix;
    private NumberUnit numberUnit;

    public GoodsCommAdapter(Context context, List<GoodsSpotBean> goodsList) {
        super(context, goodsList, R.layout.item_spot_goods);
        countPrefix = context.getString(R.string.goods_spot_count_pre);
        numberUnit = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder holder, Object object, int position, View convertView, boolean hasRegistered, int type, ViewGroup parent) {
        GoodsSpotBean goods = (GoodsSpotBean) object;

        // 获取控件
        ImageView imgIView = (ImageView) holder.findViewById(R.id.imgIView);
        TextView titleTView = (TextView) holder.findViewById(R.id.titleTView);
        TextView weightTView = (TextView) holder.findViewById(R.id.weightTView);
        TextView priceTView = (TextView) holder.findViewById(R.id.priceTView);
        TextView addressTView = (TextView) holder.findViewById(R.id.addressTView);
        ImageView officialLogoIView = (ImageView) holder.findViewById(R.id.officialLogoIView);
        TextView flag01TView = (TextView) holder.findViewById(R.id.flag01TView);
        TextView flag02TView = (TextView) holder.findViewById(R.id.flag02TView);
        TextView flag03TView = (TextView) holder.findViewById(R.id.flag03TView);

        // 设置商品标题
        titleTView.setText(goods.getProductName());
        // 设置商品产量
        numberUnit.set(goods.getMonthStock());
        String productNum = countPrefix + numberUnit.getNF(3) + goods.getUnit();
        SpannableString weightFormatedStr = new SpannableString(productNum);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow));
        // Colours only the number: the span starts after the prefix and ends before the unit. For
        // example, a 3-character prefix, a 4-character formatted number and a 2-character unit
        // give a 9-character string and a span from 3 to 7.
        weightFormatedStr.setSpan(fcs, countPrefix.length(), weightFormatedStr.length() -
                goods.getUnit().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        weightTView.setText(weightFormatedStr);
        // 设置商品价格
        if (goods.getPrice() <= 0) {
            priceTView.setText(R.string.price_negotiable);
        } else {
            numberUnit.set(goods.getPrice());
            priceTView.setText("￥" + numberUnit.get2F());
        }
        // 设置商品区域
        addressTView.setText(goods.getAreaName());
        // 设置会员标识
        holder.findViewById(R.id.vipFlagIView).setVisibility(goods.isVip() ? View.VISIBLE :
                View.GONE);
        // 设置商品主图
        CommonUtils.loadDefaultImage(context, imgIView, goods.getResourcePath());
        // 设置三个标识
        if (goods.isPlatformSupply()) {
            officialLogoIView.setVisibility(View.VISIBLE);
        } else {
            officialLogoIView.setVisibility(View.GONE);
        }
        String[] productLabels = goods.getTags();
        // Rows are recycled, so all three labels are hidden first; otherwise labels from a
        // previously bound item could stay visible.
        flag01TView.setVisibility(View.GONE);
        flag02TView.setVisibility(View.GONE);
        flag03TView.setVisibility(View.GONE);
        // Only the first three tags are shown, each in its own slot; a null entry leaves its slot
        // hidden without shifting later tags forward.
        if (null != productLabels) {
            if (productLabels.length > 0 && null != productLabels[0]) {
                flag01TView.setText(productLabels[0]);
                flag01TView.setVisibility(View.VISIBLE);
            }
            if (productLabels.length > 1 && null != productLabels[1]) {
                flag02TView.setText(productLabels[1]);
                flag02TView.setVisibility(View.VISIBLE);
            }
            if (productLabels.length > 2 && null != productLabels[2]) {
                flag03TView.setText(productLabels[2]);
                flag03TView.setVisibility(View.VISIBLE);
            }
        }

        // 设置标签
        convertView.setTag(R.id.tag_id, goods);

        // 设置点击监听
        if (!hasRegistered) {
            convertView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.tag_id);
        if (tag instanceof GoodsSpotBean) {
            String url = String.format(Net.H5_SPOT_DETAIL,
                    ((GoodsSpotBean) tag).getProductId());
            // When no main app entrance is registered with the plugin manager, the tap does
            // nothing.
            MainAppInterface iface = PluginManager.get().getMainAppEntrance();
            if (null != iface) {
                iface.productDetail(context, url);
            }
        }
    }

}

/*
 * Binds RecommendListBean items to the item_spot_goods row layout and opens the product detail
 * page on tap. Compared with the spot list adapter, it sets only the title, stock, price, area,
 * image and platform logo, and it takes the negotiable-price text from CommonUtils. The bound bean
 * is stored on the row view and read back in onClick, where the adapter acts as the listener for
 * every row.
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
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RecommendListBean;
import com.tl.demand.common.network.Net;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.List;

public class RecommendSpotGoodsAdapter extends BaseListAdapter {
    private String countPrefix;
    /**
     * Shared formatter reset by each set call; the price is formatted after the stock and
     * overwrites it.
     */
    private NumberUnit numberUnit;

    public RecommendSpotGoodsAdapter(Context context, List<RecommendListBean> goodsList) {
        super(context, goodsList, R.layout.item_spot_goods);
        countPrefix = context.getString(R.string.goods_spot_count_pre);
        numberUnit = new NumberUnit();
    }



    @Override
    protected void getView(ViewHolder holder, Object object, int position, View convertView, boolean hasRegistered, int type, ViewGroup parent) {
        RecommendListBean goods = (RecommendListBean) object;

        // 获取控件
        ImageView imgIView = (ImageView) holder.findViewById(R.id.imgIView);
        TextView titleTView = (TextView) holder.findViewById(R.id.titleTView);
        TextView weightTView = (TextView) holder.findViewById(R.id.weightTView);
        TextView priceTView = (TextView) holder.findViewById(R.id.priceTView);
        TextView addressTView = (TextView) holder.findViewById(R.id.addressTView);
        ImageView officialLogoIView = (ImageView) holder.findViewById(R.id.officialLogoIView);


        // 设置商品标题
        titleTView.setText(goods.getProductName());
        // 设置商品产量
        numberUnit.set(goods.getMonthStock());
        String productNum = countPrefix + numberUnit.getNF(3) + goods.getUnit();
        SpannableString weightFormatedStr = new SpannableString(productNum);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow));
        // The yellow span runs from the end of the prefix to the start of the unit, so only the
        // formatted stock number is coloured.
        weightFormatedStr.setSpan(fcs, countPrefix.length(), weightFormatedStr.length() -
                goods.getUnit().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        weightTView.setText(weightFormatedStr);
        // 设置商品价格
        if (goods.getPrice() > 0) {
            numberUnit.set(goods.getPrice());
            priceTView.setText("￥" + numberUnit.get2F());
        } else {
            priceTView.setText(CommonUtils.getNegotiablePriceRes());
        }
        // 设置商品区域
        addressTView.setText(goods.getAreaName());
        // 设置商品主图
        CommonUtils.loadDefaultImage(context, imgIView, goods.getResourcePath());
        if (goods.isPlatformSupply()) {
            officialLogoIView.setVisibility(View.VISIBLE);
        } else {
            officialLogoIView.setVisibility(View.GONE);
        }
        // 设置标签
        convertView.setTag(R.id.tag_id, goods);

        // 设置点击监听
        if (!hasRegistered) {
            // Registered once per row view; rebinding a recycled row only replaces the stored
            // bean.
            convertView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.tag_id);
        // Tags of any other type are ignored.
        if (tag instanceof RecommendListBean) {
            String url = String.format(Net.H5_SPOT_DETAIL,
                    ((RecommendListBean) tag).getProductId());
            // Without a main app entrance from the plugin manager, the tap has no effect.
            MainAppInterface iface = PluginManager.get().getMainAppEntrance();
            if (null != iface) {
                iface.productDetail(context, url);
            }
        }

    }
}

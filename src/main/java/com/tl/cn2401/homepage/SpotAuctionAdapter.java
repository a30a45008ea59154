/*
 * Binds SpotAuctionBean items into item_spot_auction rows: the title, the stock quantity with its
 * number highlighted, either the auction state or a price with a flag icon, the area, a VIP marker
 * and the main image. Each row stores its bean as a view tag, and onClick reads that tag back to
 * open the product detail for spot goods or, through the auction plugin, the auction detail. One
 * NumberUnit is shared by all rows and is set before each use.
 */
package com.tl.cn2401.homepage;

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
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.SpotAuctionBean;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.PluginManager;

import java.util.List;

@SuppressWarnings("unused")
public class SpotAuctionAdapter extends BaseListAdapter {
    /**
     * Reused for every row; each use calls set first, so no value carries over from another row.
     */
    private NumberUnit numberFormat;
    private String countPrefix;
    public SpotAuctionAdapter(Context context, List<SpotAuctionBean> supplyList) {
        super(context, supplyList, R.layout.item_spot_auction);
        // Read once here; its length later marks where the highlighted number starts.
        countPrefix = context.getString(R.string.spot_auction_count_pre);
        numberFormat = new NumberUnit();
    }

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean isHeadView, int viewType, ViewGroup parent) {
        SpotAuctionBean supply = (SpotAuctionBean) item;
        ImageView imgIView = (ImageView) holder.findViewById(R.id.imgIView);
        TextView titleTView = (TextView) holder.findViewById(R.id.titleTView);
        TextView weightTView = (TextView) holder.findViewById(R.id.weightTView);
        TextView priceTView = (TextView) holder.findViewById(R.id.priceTView);
        TextView addressTView = (TextView) holder.findViewById(R.id.addressTView);
        ImageView flagIView = (ImageView) holder.findViewById(R.id.flagIView);

        //标题
        titleTView.setText(supply.getProductName());
        //重量
        if (supply.getMonthStock() > 0){
            numberFormat.set(supply.getMonthStock());
            String weightStr = countPrefix + numberFormat.getNF(3) +  supply.getUnit();
            SpannableString spannableString = new SpannableString(weightStr);
            // The span runs from the end of the prefix to the start of the unit, so only the
            // number is coloured; for a 4-character prefix, a 5-character number and a 1-character
            // unit, the length is 10 and the span covers indexes 4 to 9.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)),
                    countPrefix.length(), spannableString.length() - supply.getUnit().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            weightTView.setText(spannableString);
        } else {
            weightTView.setText(countPrefix + context.getString(R.string.demand_name_goods_count_unknown));
        }
        //价格
        if (supply.isAuction()){
            priceTView.setText(R.string.spot_auction_auctioning);
            flagIView.setImageResource(R.drawable.ic_flag_auction);
        } else {
            if (supply.isSpot()){
                flagIView.setImageResource(R.drawable.ic_flag_spot);
            }
            // A positive price is shown with a yuan sign and get2F formatting; zero or less shows
            // the negotiable text.
            if (supply.getPrice() > 0){
                numberFormat.set(supply.getPrice());
                String price = "￥" + numberFormat.get2F();
                priceTView.setText(price);
            } else {
                priceTView.setText(R.string.comm_price_negotiable);
            }
        }
        //地址
        addressTView.setText(supply.getAreaName());
        //vip标签
        holder.findViewById(R.id.vipFlagIView).setVisibility(supply.isVip() ? View.VISIBLE : View.GONE);
        //加载主图
        String url = supply.getResourcePath();
        CommonUtils.loadDefaultImage(context, imgIView, url);
        //数据绑定
        convertView.setTag(R.id.tag_id, supply);
        // Header rows get no click listener, so they never reach onClick.
        if (!isHeadView) {  //非头部
            convertView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Any tag that is not a SpotAuctionBean is ignored.
        Object tag = view.getTag(R.id.tag_id);
        if (tag instanceof SpotAuctionBean) {
            SpotAuctionBean bean = (SpotAuctionBean) tag;
            // Spot is tested first here, while getView tests auction first, so an item that is
            // both is drawn as an auction but opens the product detail page.
            if (bean.isSpot()){
                ProductDetailActivity.startById(context, bean.getProductId());
            } else if (bean.isAuction()){
                AuctionEntrance auctionModule = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
                // Without the auction plugin, a tap on an auction item does nothing.
                if (auctionModule != null){
                    auctionModule.startAuctionDetail(context, bean.getProductId(), "");
                }
            }
        }
    }
}

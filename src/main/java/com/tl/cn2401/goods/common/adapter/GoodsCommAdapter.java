/*
 * Binds GoodsCommBean rows into the item_goods_comm list layout and opens a detail screen when a
 * row is tapped. bindView fills the title, rounded image and VIP badge. It then switches on the
 * item's type to choose the quantity prefix, price text and corner flag, and every branch writes
 * the date, quantity, price and flag views, so a recycled row never keeps the previous item's
 * values. The bound bean is stored as a view tag and read back in onClick, which routes by the
 * same type through PluginManager entrances or, for type 2, an H5 page URL. One NumberUnit
 * instance is shared by all rows and reset before each formatted read.
 */
package com.tl.cn2401.goods.common.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.tl.commonlibrary.ui.beans.GoodsCommBean;
import com.tl.demand.common.network.Net;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.ContractEntrance;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.List;

public class GoodsCommAdapter extends BaseListAdapter {

    private NumberUnit numberUnit = new NumberUnit();

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean attachedToRoot, int resId, ViewGroup parent) {
        // Every element of the data list must be a GoodsCommBean, because any other type fails
        // this cast with a ClassCastException.
        bindView(holder, (GoodsCommBean) item, position, convertView, attachedToRoot, resId, parent);
    }

    public GoodsCommAdapter(Context context, List<GoodsCommBean> data) {
        // The row layout given to the base class must contain each view id that bindView looks up.
        super(context, data, R.layout.item_goods_comm);
    }

    protected void bindView(ViewHolder holder, GoodsCommBean item, int position,
                            View convertView, boolean attachedToRoot, int resId, ViewGroup parent) {
        ImageView iconIView = (ImageView) holder.getView(R.id.imgIView);
        TextView titleTView = (TextView) holder.getView(R.id.titleTView);
        TextView weightTView = (TextView) holder.getView(R.id.weightTView);
        TextView dateTView = (TextView) holder.getView(R.id.dateTView);
        TextView priceTView = (TextView) holder.getView(R.id.priceTView);
        ImageView flagIView = (ImageView) holder.getView(R.id.flagIView);
        
        titleTView.setText(item.getProductName());
        CommonUtils.loadRoundedImage(context, iconIView, item.getResourcePath(), R.drawable.ic_default, 144, 144, 60);
        // Visibility is set in both directions, so a recycled row that showed a VIP item does not
        // keep its badge for a non-VIP one.
        holder.getView(R.id.vipFlagIView).setVisibility(item.isVip() ? View.VISIBLE : View.GONE);

        // Types 0 to 4 each pick their own quantity prefix and flag drawable. The quantity and
        // price rules are the same in every branch, except that type 3 formats its date and price
        // differently.
        switch (item.getType()) {
            case 0:
                dateTView.setText(item.getSortDateStr());
                // A stock of zero or below shows a fixed large-quantity text instead of a number.
                // For example, monthStock 0 gives the supply prefix followed by 大量, while 1500 is
                // formatted by getNF(3) and followed by the item's unit.
                if (item.getMonthStock() <= 0) {
                    weightTView.setText("供应:大量");
                } else {
                    numberUnit.set(item.getMonthStock());
                    weightTView.setText("供应:" + numberUnit.getNF(3) + item.getUnit());
                }
                // A zero or negative price shows the negotiable text with no colour. Only a real
                // price gets the yellow span, which here covers the whole string, currency sign
                // included.
                if (item.getPrice() <= 0) {
                    priceTView.setText("￥面议");
                } else {
                    numberUnit.set(item.getPrice());
                    SpannableString priceSS = new SpannableString("￥" + numberUnit.get2F());
                    priceSS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 0, priceSS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceTView.setText(priceSS);
                }
                flagIView.setImageResource(R.drawable.ic_flag_supply);
                break;
            case 1:
                dateTView.setText(item.getSortDateStr());
                if (item.getMonthStock() <= 0) {
                    weightTView.setText("求购:大量");
                } else {
                    numberUnit.set(item.getMonthStock());
                    weightTView.setText("求购:" + numberUnit.getNF(3) + item.getUnit());
                }
                if (item.getPrice() <= 0) {
                    priceTView.setText("￥面议");
                } else {
                    numberUnit.set(item.getPrice());
                    SpannableString priceSS = new SpannableString("￥" + numberUnit.get2F());
                    priceSS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 0, priceSS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceTView.setText(priceSS);
                }
                flagIView.setImageResource(R.drawable.ic_flag_demand);
                break;
            case 2:
                dateTView.setText(item.getSortDateStr());
                if (item.getMonthStock() <= 0) {
                    weightTView.setText("月供:大量");
                } else {
                    numberUnit.set(item.getMonthStock());
                    weightTView.setText("月供:" + numberUnit.getNF(3) + item.getUnit());
                }
                if (item.getPrice() <= 0) {
                    priceTView.setText("￥面议");
                } else {
                    numberUnit.set(item.getPrice());
                    SpannableString priceSS = new SpannableString("￥" + numberUnit.get2F());
                    priceSS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 0, priceSS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceTView.setText(priceSS);
                }
                flagIView.setImageResource(R.drawable.ic_flag_spot);
                break;
            case 3:
                // Auction rows append a string-resource suffix to the date, unlike every other
                // type.
                dateTView.setText(item.getSortDateStr() + context.getString(R.string.auction_end_time_suffix));
                if (item.getMonthStock() <= 0) {
                    weightTView.setText("数量:大量");
                } else {
                    numberUnit.set(item.getMonthStock());
                    weightTView.setText("数量:" + numberUnit.getNF(3) + item.getUnit());
                }
                if (item.getPrice() <= 0) {
                    priceTView.setText("￥面议");
                } else {
                    numberUnit.set(item.getPrice());
                    // The auction price is formatted through a string resource, and the colour
                    // span starts at index 4, so the first four characters of that formatted text
                    // stay uncoloured. The formatted text must be at least four characters long,
                    // or setSpan throws.
                    SpannableString priceSS = new SpannableString(context.getString(R.string.auction_goods_price, numberUnit.get2F()));
                    priceSS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 4, priceSS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceTView.setText(priceSS);
                }
                flagIView.setImageResource(R.drawable.ic_flag_auction);
                break;
            case 4:
                dateTView.setText(item.getSortDateStr());
                if (item.getMonthStock() <= 0) {
                    weightTView.setText("月供:大量");
                } else {
                    numberUnit.set(item.getMonthStock());
                    weightTView.setText("月供:" + numberUnit.getNF(3) + item.getUnit());
                }
                if (item.getPrice() <= 0) {
                    priceTView.setText("￥面议");
                } else {
                    numberUnit.set(item.getPrice());
                    SpannableString priceSS = new SpannableString("￥" + numberUnit.get2F());
                    priceSS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 0, priceSS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceTView.setText(priceSS);
                }
                flagIView.setImageResource(R.drawable.ic_flag_contract);
                break;
            // Unknown types fall back to the neutral quantity prefix. They clear the flag with a
            // null drawable so that a recycled row does not keep the previous item's flag.
            default:
                dateTView.setText(item.getSortDateStr());
                if (item.getMonthStock() <= 0) {
                    weightTView.setText("数量:大量");
                } else {
                    numberUnit.set(item.getMonthStock());
                    weightTView.setText("数量:" + numberUnit.getNF(3) + item.getUnit());
                }
                if (item.getPrice() <= 0) {
                    priceTView.setText("￥面议");
                } else {
                    numberUnit.set(item.getPrice());
                    SpannableString priceSS = new SpannableString("￥" + numberUnit.get2F());
                    priceSS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 0, priceSS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceTView.setText(priceSS);
                }

                flagIView.setImageDrawable(null);
                break;
        }
        
        // The bean is attached under tag_id so onClick can recover which item a tapped row shows.
        // Rebinding a recycled row overwrites this tag with the new item.
        convertView.setTag(R.id.tag_id, item);
        // The adapter itself serves as the click listener for every row.
        convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tags that are not a GoodsCommBean, such as on views never bound here, are ignored.
        Object tag = v.getTag(R.id.tag_id);
        if (tag instanceof GoodsCommBean) {
            GoodsCommBean item = (GoodsCommBean) tag;
            // Only types 0 to 4 are routed, so any other type does nothing on tap. Each entrance
            // lookup is null-checked, which means a tap is silently dropped when the matching
            // plugin module is not available.
            switch (item.getType()) {
                case 2:
                    // For spot items, the product id is substituted into the Net.H5_SPOT_DETAIL
                    // format string, and the resulting page is handed to the main app entrance.
                    String url = String.format(Net.H5_SPOT_DETAIL, item.getProductId());
                    MainAppInterface mainAppInterface = PluginManager.get().getMainAppEntrance();
                    if (mainAppInterface != null) {
                        mainAppInterface.productDetail(context, url);
                    }
                    break;
                case 0:
                    DemandEntrance demandEntrance = (DemandEntrance) PluginManager.get().getEntrance(PluginManager.Module.DEMAND);
                    if (demandEntrance != null) {
                        demandEntrance.entranceSupplyDetailById(context, String.valueOf(item.getProductId()));
                    }
                    break;
                case 1:
                    // This reuses the demandEntrance variable declared under case 0, because all
                    // cases share one switch scope; it is assigned here before use.
                    demandEntrance = (DemandEntrance) PluginManager.get().getEntrance(PluginManager.Module.DEMAND);
                    if (demandEntrance != null) {
                        demandEntrance.entranceDemandDetailById(context, String.valueOf(item.getProductId()));
                    }
                    break;
                case 3:
                    AuctionEntrance entrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
                    if (entrance != null) {
                        entrance.startAuctionDetail(context, item.getProductId(), item.getProductName());
                    }
                    break;
                case 4:
                    ContractEntrance contractEntrance = (ContractEntrance) PluginManager.get().getEntrance(PluginManager.Module.CONTRACT);
                    if (contractEntrance != null) {
                        contractEntrance.startContractDetail(context, item.getProductId());
                    }
                    break;
            }
        }
    }
}

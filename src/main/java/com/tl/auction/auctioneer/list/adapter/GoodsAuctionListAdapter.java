/*
 * Binds each GoodsAuctionBean to an item_auction_goods row. A row shows the end date with a
 * suffix, the product name, the quantity, the assessed price, province and city, a VIP flag, and a
 * rounded first image. One NumberUnit is reused, first for the quantity and then for the price, so
 * each set must be read before the next set. Each row view keeps its bean under tag_id and uses
 * the adapter as its click listener. onClick reads that tag back and opens AuctionDetailActivity
 * with the bean's id and product name.
 */
package com.tl.auction.auctioneer.list.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.auction.common.order.AuctionDetailActivity;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.GoodsAuctionBean;

import java.util.List;

public class GoodsAuctionListAdapter extends BaseListAdapter<GoodsAuctionBean> {
    /**
     * Shared by all rows rather than created per row, so within getView each set call is followed
     * by its read before the next value is set.
     */
    private NumberUnit numberFormatter = new NumberUnit();

    public GoodsAuctionListAdapter(Context context, List<GoodsAuctionBean> datas) {
        super(context, datas, R.layout.item_auction_goods);
    }

    @Override
    protected void getView(ViewHolder holder, GoodsAuctionBean itemData, int position, View convertView, boolean isScrolling, int firstVisibleItem, ViewGroup parent) {
        ImageView goodsImg = (ImageView) holder.findViewById(R.id.imgIView);
        TextView endTimeTView = (TextView) holder.findViewById(R.id.endTimeTView);
        TextView countTView = (TextView) holder.findViewById(R.id.countTView);
        TextView priceTView = (TextView) holder.findViewById(R.id.priceTView);
        TextView addressTView = (TextView) holder.findViewById(R.id.addressTView);
        TextView nameTView = (TextView) holder.findViewById(R.id.nameTView);

        endTimeTView.setText(itemData.getEndDateStr() + context.getString(R.string.auction_end_time_suffix));
        nameTView.setText(itemData.getProductName());
        numberFormatter.set(itemData.getQuantity());
        countTView.setText(context.getString(R.string.auction_goods_count,numberFormatter.getNF(3)));
        numberFormatter.set(itemData.getAssessPrice());
        SpannableString span = new SpannableString(context.getString(R.string.auction_goods_price,numberFormatter.get2F()));
        // Colours the price text from character index 4 to the end, leaving the first four
        // characters in the default colour. Example: a formatted string of length 12 gets the
        // yellow span over indexes 4 to 11.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.base_yellow)),4,span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTView.setText(span);
        // Province and city names are joined directly, with no separator.
        addressTView.setText(itemData.getProvinceName()+itemData.getCityName());
        holder.findViewById(R.id.vipFlagIView).setVisibility(itemData.isVip()?View.VISIBLE:View.GONE);

        CommonUtils.loadRoundedImage(context,goodsImg,itemData.getImgFirstPath(),R.drawable.ic_default,144,144,60);
        // The tag is rewritten on every bind, so a recycled row always opens the item it currently
        // shows.
        convertView.setTag(R.id.tag_id,itemData);
        convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        // A view without a GoodsAuctionBean tag is ignored.
        if(tag instanceof GoodsAuctionBean){
            AuctionDetailActivity.start(context,((GoodsAuctionBean) tag).getId(),((GoodsAuctionBean) tag).getProductName());
        }
    }
}

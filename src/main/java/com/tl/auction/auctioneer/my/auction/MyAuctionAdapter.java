/*
 * Shows each auction goods item in a list row, but what a row shows depends on one adapter-wide
 * viewType set through setViewType, not on the item itself. getView fills the name, quantity, time
 * line, status flag and price, colours the price text from its fifth character on, and stores the
 * bean as the row's tag. onClick reads that tag back to open the auction detail screen, except
 * while viewType is 0. One NumberUnit is reused for every number shown, so each value is set just
 * before it is formatted.
 */
package com.tl.auction.auctioneer.my.auction;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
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

/**
 * 我的拍品适配器
 */
public class MyAuctionAdapter extends BaseListAdapter {

    /**
     * Formatter shared by all rows: set() loads a value and get2F/getNF format the value last set,
     * so every read must follow its own set().
     */
    private NumberUnit numberUnit = new NumberUnit();
    /**
     * 拍卖状态
     * 0：待竞拍
     * 1：竞拍中
     * 其他：竞拍结束
     */
    private int viewType;

    public MyAuctionAdapter(Context context, List<GoodsAuctionBean> dataList) {
        super(context, dataList, R.layout.item_my_auction);
    }

    /**
     * Affects every row the next time it is bound, because getView reads this field and never the
     * bean's own state.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean isScrolling, int state, ViewGroup parent) {
        GoodsAuctionBean bean = (GoodsAuctionBean) item;
        ImageView imgIView = (ImageView) holder.findViewById(R.id.imgIView);
        TextView endTimeTView = (TextView) holder.findViewById(R.id.endTimeTView);
        TextView countTView = (TextView) holder.findViewById(R.id.countTView);
        TextView flagTView = (TextView) holder.findViewById(R.id.flagTView);
        TextView nameTView = (TextView) holder.findViewById(R.id.nameTView);
        TextView priceBidderTView = (TextView) holder.findViewById(R.id.priceBidderTView);
        TextView priceTView = (TextView) holder.findViewById(R.id.priceTView);
        nameTView.setText(bean.getProductName());
        // Quantity is formatted with three decimals, while prices below use two.
        numberUnit.set(bean.getQuantity());
        countTView.setText(context.getString(R.string.auction_goods_count, numberUnit.getNF(3)));
        String priceStr;
        // Pending items show a fixed price string with no amount and the creation date with the
        // start-time suffix.
        if (viewType == 0) {//未开拍
            priceStr = context.getString(R.string.auction_goods_price02);
            endTimeTView.setText(bean.getCreateDateStr() + context.getString(R.string.auction_start_time_suffix));
            // Rows are recycled, so every branch sets the bidder line's visibility itself;
            // otherwise a reused row could still show a previous item's bidder price.
            priceBidderTView.setVisibility(View.GONE);
            flagTView.setText(R.string.my_auction_auditing);//审核中
        } else if (viewType == 1) {//竞拍中
            numberUnit.set(bean.getAssessPrice());
            priceStr = context.getString(R.string.auction_goods_price, numberUnit.get2F());
            endTimeTView.setText(bean.getEndDateStr() + context.getString(R.string.auction_end_time_suffix));
            priceBidderTView.setVisibility(View.GONE);
            flagTView.setText(context.getString(R.string.my_auction_offer_count, bean.getOfferCount()));
        } else {//竞拍结束
            numberUnit.set(bean.getAssessPrice());
            priceStr = context.getString(R.string.auction_goods_price, numberUnit.get2F());
            endTimeTView.setText(bean.getEndDateStr() + context.getString(R.string.auction_end_time_suffix));
            // Status 8 shows the failure flag and hides the bidder line; any other value shows the
            // winning store's name and its success price.
            if (bean.getAuctionStatus() == 8) {
                flagTView.setText(R.string.auction_bidder_failed);
                priceBidderTView.setVisibility(View.GONE);
            } else {
                flagTView.setText(context.getString(R.string.auction_finished_bidder_name, bean.getSuccessStoreName()));
                numberUnit.set(bean.getSuccessPrice());
                SpannableString ssBidder = new SpannableString(context.getString(R.string.auction_goods_price_bidder, numberUnit.get2F()));
                // The span runs from index 4 to the end, so the formatted string needs at least
                // four characters or setSpan throws.
                ssBidder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 4, ssBidder.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                priceBidderTView.setVisibility(View.VISIBLE);
                priceBidderTView.setText(ssBidder);
            }
        }
        // Each of the three branches above assigns priceStr, so it is always set here.
        SpannableString ss = new SpannableString(priceStr);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 4, ss.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTView.setText(ss);
        CommonUtils.loadCircleImage(context, imgIView, bean.getImgFirstPath(), R.drawable.ic_default);

        // The bean is stored under R.id.tag_id so onClick can recover it from the tapped view.
        convertView.setTag(R.id.tag_id, bean);
        convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        if (object instanceof GoodsAuctionBean) {
            // Taps on pending items are ignored; only viewType 1 and later states open the detail
            // screen.
            if (viewType != 0) {
                GoodsAuctionBean bean = (GoodsAuctionBean) object;
                AuctionDetailActivity.start(context, bean.getId(), bean.getProductName());
            }
        }
    }
}

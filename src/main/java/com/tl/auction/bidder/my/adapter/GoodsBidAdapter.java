/*
 * Binds the user's bid entries to rows showing product name, quantity, own offer price, the
 * offer-times-quantity total, end time and a round thumbnail, plus a result badge chosen by one
 * list-wide win state that the owner sets through setWinState. Tapping a row reads the bean stored
 * in the row's tag and opens the auction detail screen for that entry. A single NumberUnit is
 * reused for every number, so each value is set right before it is formatted.
 */
package com.tl.auction.bidder.my.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.auction.common.order.AuctionDetailActivity;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.GoodsBidBean;

import java.util.List;

public class GoodsBidAdapter extends BaseListAdapter<GoodsBidBean> {
    /**
     * Shared formatter; set() replaces the previous value, so each set must be followed directly
     * by its own get call.
     */
    private NumberUnit numberUnit = new NumberUnit();
    /**
     * Applies to every row at once: 0 hides the badge, 1 shows the winning badge, and any other
     * value shows a failure badge. It stays 0 until setWinState is called.
     */
    private int winState;

    public GoodsBidAdapter(Context context, List<GoodsBidBean> list) {
        super(context, list, R.layout.item_my_bidder);
    }

    /**
     * Only stores the value; rows already on screen keep their old badge until they are bound
     * again.
     */
    public void setWinState(int winState) {
        this.winState = winState;
    }

    @Override
    protected void getView(ViewHolder holder, final GoodsBidBean bean, int position, View base, boolean isScrolling, int viewOffset, ViewGroup parent) {
        ImageView img = (ImageView) holder.findViewById(R.id.imgIView);
        TextView timeTView = (TextView) holder.findViewById(R.id.endTimeTView);
        TextView countTView = (TextView) holder.findViewById(R.id.countTView);
        TextView priceOrderTView = (TextView) holder.findViewById(R.id.flagTView);
        // The fields are bound to these IDs as written: priceTView fills nameTView with the
        // product name, and flagTView fills priceTView with the offer price.
        TextView priceTView = (TextView) holder.findViewById(R.id.nameTView);
        TextView flagTView = (TextView) holder.findViewById(R.id.priceTView);
        ImageView flagIView = (ImageView) holder.findViewById(R.id.flagIView);

        priceTView.setText(bean.getProductName());

        numberUnit.set(bean.getQuantity());
        countTView.setText(context.getString(R.string.auction_goods_count, numberUnit.getNF(3)));

        numberUnit.set(bean.getMyOfferPrice());
        String price = context.getString(R.string.auction_bidder_goods_price, numberUnit.get2F());
        SpannableString spPrice = new SpannableString(price);
        // Colours from character index 5 to the end of the formatted string, so the first five
        // characters keep the default colour; a 12-character string gets yellow on indices 5 to
        // 11.
        spPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)), 5, spPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        flagTView.setText(spPrice);

        // The row total is the offer price times the quantity via MoneyCalculator, e.g. 1200.5 × 3
        // = 3601.5, then shown through get2F.
        numberUnit.set(MoneyCalculator.multiply(bean.getMyOfferPrice(),bean.getQuantity()));
        priceOrderTView.setText(context.getString(R.string.auction_bidder_total_price,numberUnit.get2F()));

        timeTView.setText(bean.getEndDateStr() + context.getString(R.string.auction_end_time_suffix));


        CommonUtils.loadCircleImage(context, img, bean.getImgFirstPath(), R.drawable.ic_default);

        if (winState == 0) {
            //竞价中…
            flagIView.setVisibility(View.GONE);
        } else if (winState == 1) {
            //竞中
            flagIView.setVisibility(View.VISIBLE);
            flagIView.setImageResource(R.drawable.ic_bidder_win_bid);
        } else {
            //竞价失败…
            flagIView.setVisibility(View.VISIBLE);
            // Within the failure branch, auction status 8 selects a different badge image from
            // every other status.
            if (bean.getAuctionStatus() == 8) {
                flagIView.setImageResource(R.drawable.ic_bidder_disappear_bid);
            } else {
                flagIView.setImageResource(R.drawable.ic_bidder_lose_bid);
            }
        }
        // The bean rides on the row view's tag so the adapter's single click listener can tell
        // which row was tapped.
        base.setTag(R.id.tag_id, bean);
        base.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        // The instanceof check skips views whose tag is missing or holds another type.
        if (tag instanceof GoodsBidBean) {
            GoodsBidBean bean = (GoodsBidBean) tag;
            AuctionDetailActivity.start(context, bean.getId(), bean.getProductName());
        }
    }
}

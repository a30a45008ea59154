/*
 * Fills the goods section of an auction order screen from an AuctionOrder, and opens that goods'
 * auction detail page when the section is tapped. The constructor looks up every view under
 * goodsLayout once and registers itself as that layout's click listener. bindOrder saves the
 * order, shows the store name and then only the first order item. Buyer mode shows price and
 * quantity. Seller mode shows the assessed price and marks a deal price that is above it. onClick
 * reads the order saved by bindOrder.
 */
package com.tl.auction.common.order;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.AuctionOrder;
import com.tl.commonlibrary.ui.beans.OrderGoods;
import com.tl.commonlibrary.ui.session.UserSession;

import java.util.ArrayList;

/**
 * 订单商品信息
 */
public class AuctionOrderGoodsHolder implements View.OnClickListener {
    private int viewMode; //0：买家端，1：卖家端
    private BaseFragmentActivity activity;
    private View goodsLayout;
    private TextView storeNameView;
    private TextView nameView;
    private TextView priceView;
    private TextView dealPriceView;
    private TextView dealPriceHintView;
    private ImageView imageView;
    private AuctionOrder order;
    private long auctionId;

    public AuctionOrderGoodsHolder(BaseFragmentActivity activity, int viewMode) {
        this.activity = activity;
        this.viewMode = viewMode;
        // The activity's layout must contain goodsLayout, or the next line fails on a null view.
        goodsLayout = activity.findViewById(R.id.goodsLayout);
        storeNameView = goodsLayout.findViewById(R.id.storeNameTView);
        nameView = goodsLayout.findViewById(R.id.nameTView);
        priceView = goodsLayout.findViewById(R.id.priceTView);
        dealPriceView = goodsLayout.findViewById(R.id.dealPriceTView);
        dealPriceHintView = goodsLayout.findViewById(R.id.dealPriceHintTView);
        imageView = goodsLayout.findViewById(R.id.imgIView);
        goodsLayout.setOnClickListener(this);

    }

    public void setAuctionId(long auctionId) {
        this.auctionId = auctionId;
    }

    public void bindOrder(AuctionOrder order) {
        this.order = order;
        // The store name is set before the item checks. An order with no items, or a null first
        // item, still shows its store, and the goods views keep their earlier contents.
        storeNameView.setText(order.getStoreName());
        ArrayList<OrderGoods> goodsArr = order.getOrderItem();
        if (goodsArr == null || goodsArr.isEmpty())
            return;

        OrderGoods goods = goodsArr.get(0);
        if (goods == null)
            return;
        CommonUtils.loadRoundedImage(activity, imageView, goods.thumbnail, R.drawable.ic_default, 100, 100, 60);
        nameView.setText(goods.name);
        if (viewMode == 0) {
            NumberUnit unit = new NumberUnit();
            unit.set(goods.price);
            priceView.setText(activity.getString(R.string.auction_goods_price_bidder, unit.get2F()));
            // The same NumberUnit is reused for the quantity, which is shown through getNF(3).
            unit.set(goods.quantity);
            dealPriceView.setText(activity.getString(R.string.auction_goods_count_bidder_deal, unit.getNF(3)));
            dealPriceHintView.setVisibility(View.GONE);
        } else if (viewMode == 1) {// 卖家
            NumberUnit unit = new NumberUnit();
            unit.set(goods.assessPrice);
            priceView.setText(activity.getString(R.string.auction_goods_price, unit.get2F()));

            unit.set(goods.price);
            // For example, price 105 against assessPrice 100 gives 5 > 0, so the hint is appended
            // and highlighted. When the two are equal, the plain text is used.
            boolean isRaising = goods.price - goods.assessPrice > 0;
            if (isRaising) {
                String dealPrice = activity.getString(R.string.auction_goods_price_bidder_deal, unit.get2F());
                String hit = activity.getString(R.string.auction_order_goods_deal_price_hint);
                SpannableString span = new SpannableString(dealPrice + hit);
                // The span starts at dealPrice.length(), so only the appended hint text turns
                // base_yellow and the price part keeps its normal color.
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.base_yellow)), dealPrice.length(), span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置文字颜色
                dealPriceView.setText(span);
                dealPriceHintView.setVisibility(View.VISIBLE);
            } else {
                // A viewMode other than 0 or 1 reaches neither branch, so only the store, image
                // and name are set.
                dealPriceView.setText(activity.getString(R.string.auction_goods_price_bidder_deal, unit.get2F()));
                dealPriceHintView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goodsLayout) {
            // isMarketor() users cannot open the detail page. The first item's productId is
            // passed as the auction id.
            if (order != null && !UserSession.isMarketor()) {
                ArrayList<OrderGoods> goodsArr = order.getOrderItem();
                if (goodsArr != null && !goodsArr.isEmpty())
                    AuctionDetailActivity.start(activity, goodsArr.get(0).productId, goodsArr.get(0).name);
            }
        }
    }
}

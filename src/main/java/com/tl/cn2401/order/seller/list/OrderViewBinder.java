/*
 * Binds one seller order row in one of two styles. bindFull serves mode 0: it shows an auction
 * block for type 3 orders or a nested goods list for any other type, builds the money line, then
 * tags the buttons and row with the Order and passes the buttons to the shared
 * SellerActionHandler. bindSimple serves every other mode and shows the order number, buyer, time,
 * pay, delivery and receipt status as text, plus the goods list. One NumberUnit is reused for all
 * formatting, so each set must be read back before the next set.
 */
package com.tl.cn2401.order.seller.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.adapter.OrderGoodsAdapter;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.cn2401.order.seller.detail.action.SellerActionHandler;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.beans.OrderGoods;

public class OrderViewBinder {
    private Context context;
    private int mode = 0;
    private OrderListAdapter clickListener;
    private SellerActionHandler actionHandler;

    public OrderViewBinder(Context context, int mode, OrderListAdapter clickListener, SellerActionHandler actionHandler) {
        this.clickListener = clickListener;
        this.actionHandler = actionHandler;
        this.mode = mode;
        this.context = context;
        numberUnit = new NumberUnit();
    }

    public boolean isDefaultMode() {
        return mode == 0;
    }

    /**
     * Rows are recycled, so each branch sets every view it touches, including blank text and GONE
     * states, to clear values left by the previous order.
     */
    public void bindFull(ViewHolder holder, Order goods, int pos, View convertView, boolean actived, int action, ViewGroup parent) {
        ListView contentLView = (ListView) holder.findViewById(R.id.goodsLView);
        View orderGoodsAuctionLayout = holder.findViewById(R.id.orderGoodsAuctionLayout);
        TextView orderStatusTView = (TextView) holder.findViewById(R.id.orderStatusTView);
        TextView buyerTNameView = (TextView) holder.findViewById(R.id.buyerNameTView);
        TextView moneyTView = (TextView) holder.findViewById(R.id.payedMoneyTView);
        TextView sendBtn = (TextView) holder.findViewById(R.id.sendBtn);
        TextView impurityBtn = (TextView) holder.findViewById(R.id.impurityBtn);
        TextView auctionPoundUploadBtn = (TextView) holder.findViewById(R.id.auctionPoundUpload);
        if (goods.type == 3) { // 品质订单
            orderGoodsAuctionLayout.setVisibility(View.VISIBLE);
            contentLView.setVisibility(View.GONE);
            TextView auctionNameTView = (TextView) holder.findViewById(R.id.auctionNameTView);
            TextView auctionCountTView = (TextView) holder.findViewById(R.id.auctionCountTView);
            ImageView auctionImgIView = (ImageView) holder.findViewById(R.id.auctionImgIView);
            TextView auctionAuditPriceTView = (TextView) holder.findViewById(R.id.auctionAuditPriceTView);
            TextView auctionDealPriceTView = (TextView) holder.findViewById(R.id.auctionDealPriceTView);
            View auctionPriceExceedTView = holder.findViewById(R.id.auctionPriceExceedTView);
            // Auction order goods name
            if (goods.orderItem != null && goods.orderItem.size() > 0) {
                // Only the first order item appears in the auction block.
                OrderGoods org = goods.orderItem.get(0);
                auctionNameTView.setText(org.name);
                CommonUtils.loadImageWithSize(context, auctionImgIView, org.thumbnail, R.drawable.ic_default_deep, 100, 100);
                // 审核价格
                numberUnit.set(org.assessPrice);
                auctionAuditPriceTView.setText(context.getString(R.string.order_auction_audit_price, numberUnit.get2F()));
                numberUnit.set(org.price);
                auctionDealPriceTView.setText(context.getString(R.string.order_auction_deal_price, numberUnit.get2F()));
                // The marker shows when the deal price is above the assessed price: assessPrice 10
                // and price 12 show it, and equal prices hide it.
                if (org.assessPrice < org.price) {
                    auctionPriceExceedTView.setVisibility(View.VISIBLE);
                } else {
                    auctionPriceExceedTView.setVisibility(View.GONE);
                }
                // 重量
                if (OrderStatus.isPoundUploaded(goods.yanbangStatus)) {
                    // Once the pound record is uploaded, the recorded goods weight is shown;
                    // before that, the dealt quantity is shown.
                    numberUnit.set(org.goodsWeight);
                    auctionCountTView.setText(context.getString(R.string.order_auction_pound_weight, numberUnit.getNF(3)));
                } else {
                    numberUnit.set(org.quantity);
                    auctionCountTView.setText(context.getString(R.string.order_auction_deal_weight, numberUnit.getNF(3)));
                }
            } else {
                auctionNameTView.setText("");
                CommonUtils.loadImageWithSize(context, auctionImgIView, "", R.drawable.ic_default_deep, 100, 100);
                auctionAuditPriceTView.setText("");
                auctionDealPriceTView.setText("");
                auctionCountTView.setText("");
                auctionPriceExceedTView.setVisibility(View.GONE);
            }
            // Auction money pay
            int resID = 0;
            switch (goods.status) {
                case "A2":
                case "A4":
                    resID = R.string.auction_goods_seller_total_money;
                    break;
            }
            if (resID != 0) {
                // 总货款 = 成交价 * 总重量 - 信息费
                double totalMoney = MoneyCalculator.subtract(MoneyCalculator.multiply(goods.tradePrice, goods.goodsWeight), goods.informationCost).doubleValue();
                numberUnit.set(totalMoney);
                moneyTView.setText(context.getString(resID, numberUnit.get2F()));
            } else {
                moneyTView.setText("");
            }
        } else {// 普通
            orderGoodsAuctionLayout.setVisibility(View.GONE);
            contentLView.setVisibility(View.VISIBLE);
            // An existing adapter on the nested list is reused and pointed at the new order, so a
            // recycled row doesn't get a new adapter each time.
            OrderGoodsAdapter orderGoodsAdapter = (OrderGoodsAdapter) contentLView.getAdapter();
            if (orderGoodsAdapter == null) {
                orderGoodsAdapter = new OrderGoodsAdapter(convertView.getContext(), goods);
                contentLView.setAdapter(orderGoodsAdapter);
            } else {
                orderGoodsAdapter.updateOrder(goods);
            }
            // Offline orders in status B1 show a fixed label instead of an amount.
            if ("B1".equals(goods.status)
                    && OrderStatus.isOffLine(goods.tradeChannel)) {
                moneyTView.setText(R.string.seller_order_offline_mode);
            } else {
                // A zero or negative product price is shown as unknown. Like the priced branch
                // below, the label wording depends on whether the pound record is confirmed.
                if (goods.productPrice <= 0) {
                    moneyTView.setText(String.format(context.getString(OrderStatus.isPoundConfirmed(goods.yanbangStatus)?R.string.payed_money_pre02:R.string.order_goods_money02),context.getString(R.string.price_unknown)));
                } else {
                    int resID;
                    if (OrderStatus.isPoundConfirmed(goods.yanbangStatus)) {
                        resID = R.string.payed_money_pre;
                    } else {
                        resID = R.string.order_goods_money;
                    }
                    numberUnit.set(goods.productPrice);
                    moneyTView.setText(String.format(context.getString(resID), numberUnit.get2F()));
                }
            }
        }
        orderStatusTView.setText(goods.getStatusName());
        String buyerName = goods.buyerName;
        buyerTNameView.setText(buyerName == null ? "" : buyerName);
        // Operator
        impurityBtn.setTag(R.id.tag_id, goods);
        sendBtn.setTag(R.id.tag_id, goods);
        // Card Click
        convertView.setTag(R.id.tag_id, goods);
        // Update status
        actionHandler.bindViews(sendBtn, impurityBtn, auctionPoundUploadBtn, goods.type);
        actionHandler.updateButtons(goods.status, goods.buckleStatus);
        // Only when actived is false does the row get a white button bar and the adapter as its
        // click listener; otherwise it keeps whatever listener it had.
        if (!actived) {
            holder.findViewById(R.id.orderBtnLayout).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            convertView.setOnClickListener(clickListener);
        }
    }

    private NumberUnit numberUnit;

    public void bindSimple(ViewHolder holder, Order goods, int pos, View convertView, boolean actived, int action, ViewGroup parent) {
        // Clears any listener left from earlier binds, so a tap on the row itself does not reach
        // the adapter in this mode.
        convertView.setOnClickListener(null);
        TextView orderIDTV = (TextView) holder.findViewById(R.id.orderIDTView);
        TextView buyerTV = (TextView) holder.findViewById(R.id.buyerTView);
        TextView timeTV = (TextView) holder.findViewById(R.id.orderTimeTView);
        ListView contentLView = (ListView) holder.findViewById(R.id.goodsLView);
        TextView orderPayStatusTView = (TextView) holder.findViewById(R.id.orderPayStatusTView);
        TextView orderDeliverStatusTView = (TextView) holder.findViewById(R.id.orderDeliverStatusTView);
        TextView orderReceiveStatusTView = (TextView) holder.findViewById(R.id.orderReceiveStatusTView);
        orderIDTV.setText(String.format(context.getString(R.string.order_id_pre), String.valueOf(goods.sn)));
        buyerTV.setText(String.format(context.getString(R.string.buyer_name_pre), goods.buyerName));
        timeTV.setText(String.format(context.getString(R.string.goods_order_time), String.valueOf(goods.createDateStr)));
        orderPayStatusTView.setText(String.format(context.getString(R.string.pay_status_pre), String.valueOf(goods.paymentStatusName)));
        orderDeliverStatusTView.setText(String.format(context.getString(R.string.distribution_status_pre), String.valueOf(goods.shippingStatusName)));
        orderReceiveStatusTView.setText(String.format(context.getString(R.string.order_receipt_status_pre), String.valueOf(goods.receiveStatusName)));
        // Same adapter reuse as in bindFull: the nested list keeps its adapter and only the order
        // is swapped.
        OrderGoodsAdapter orderGoodsAdapter = (OrderGoodsAdapter) contentLView.getAdapter();
        if (orderGoodsAdapter == null) {
            orderGoodsAdapter = new OrderGoodsAdapter(convertView.getContext(), goods);
            contentLView.setAdapter(orderGoodsAdapter);
        } else {
            orderGoodsAdapter.updateOrder(goods);
        }
    }
}

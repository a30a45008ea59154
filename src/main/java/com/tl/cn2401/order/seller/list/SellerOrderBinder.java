/*
 * Binds one seller order row into a ViewHolder in one of two modes, fixed at construction: full
 * mode (mode 0) with status, buyer, money and action buttons, or summary mode with labelled text
 * lines. Both modes reuse the nested goods adapter of a recycled row instead of creating a new
 * one. The adapter that owns this binder also serves as its click listener.
 */
package com.tl.cn2401.order.seller.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.adapter.OrderGoodsAdapter;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.cn2401.order.seller.detail.action.OrderActionListener;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.Order;

import java.math.BigDecimal;

public class SellerOrderBinder {

    private OrderActionListener buttons;
    private SellerOrderAdapter listener;
    private Context context;
    private int mode = 0;

    /**
     * Shared across all rows. bindFull calls set before each format, so no row's value reaches
     * another.
     */
    private NumberUnit numberFormatter;

    public SellerOrderBinder(Context context, int mode, SellerOrderAdapter listener, OrderActionListener buttons) {
        this.listener = listener;
        this.buttons = buttons;
        this.mode = mode;
        this.context = context;
        numberFormatter = new NumberUnit();
    }

    public boolean isNormalMode() {
        return mode == 0;
    }

    public void bindFull(ViewHolder holder, Order order, int position, View convertView, boolean isScrolling, int bindPage, ViewGroup parent) {
        ListView goodsLView = (ListView) holder.getView(R.id.goodsLView);
        TextView orderStatusTView = (TextView) holder.getView(R.id.orderStatusTView);
        TextView buyerNameTView = (TextView) holder.getView(R.id.buyerNameTView);
        TextView payedMoneyTView = (TextView) holder.getView(R.id.payedMoneyTView);

        TextView confirmBtn = (TextView) holder.getView(R.id.sendBtn);
        TextView cancelBtn = (TextView) holder.getView(R.id.impurityBtn);

        // A recycled row already has an adapter, so it is only given the new order. Only a fresh
        // row gets a new one.
        OrderGoodsAdapter adp = (OrderGoodsAdapter) goodsLView.getAdapter();
        if (adp == null) {
            goodsLView.setAdapter(new OrderGoodsAdapter(convertView.getContext(), order));
        } else {
            adp.setOrder(order);
        }

        orderStatusTView.setText(order.getStatusName());
        buyerNameTView.setText((order.buyerName == null) ? "" : order.buyerName);
        // A productPrice of 0 or less formats price_unknown into a price string. Which string is
        // used depends on isPoundConfirmed(yanbangStatus): confirmed picks payed_money_pre02,
        // otherwise order_goods_money02. Positive prices choose between the matching strings
        // without the 02 suffix.
        if (order.productPrice <= 0) {
            payedMoneyTView.setText(String.format(context.getString(OrderStatus.isPoundConfirmed(order.yanbangStatus) ? R.string.payed_money_pre02 : R.string.order_goods_money02), context.getString(R.string.price_unknown)));
        } else {
            numberFormatter.set(new BigDecimal(order.productPrice));
            payedMoneyTView.setText(String.format(context.getString(OrderStatus.isPoundConfirmed(order.yanbangStatus) ? R.string.payed_money_pre : R.string.order_goods_money), numberFormatter.get2F()));
        }

        // The order is stored under tag_id on both buttons and the row, which lets
        // SellerOrderAdapter.onClick and OrderActionListener's buttons find it.
        cancelBtn.setTag(R.id.tag_id, order);
        confirmBtn.setTag(R.id.tag_id, order);
        convertView.setTag(R.id.tag_id, order);

        buttons.bindActions(confirmBtn, cancelBtn);
        buttons.updateButtons(order.status, order.buckleStatus);

        // The white button-bar background and the row click listener are applied only on binds
        // where isScrolling is false.
        if (!isScrolling) {
            holder.getView(R.id.orderBtnLayout).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            convertView.setOnClickListener(listener);
        }
    }

    public void bindSummary(ViewHolder holder, Order order, int position, View convertView, boolean isScrolling, int bindPage, ViewGroup parent) {
        // Clearing the row listener means tapping a summary row itself never reaches the adapter's
        // onClick.
        convertView.setOnClickListener(null);
        TextView orderIDTView = (TextView) holder.getView(R.id.orderIDTView);
        TextView buyerTView = (TextView) holder.getView(R.id.buyerTView);
        TextView orderTimeTView = (TextView) holder.getView(R.id.orderTimeTView);
        ListView goodsLView = (ListView) holder.getView(R.id.goodsLView);

        TextView orderPayStatusTView = (TextView) holder.getView(R.id.orderPayStatusTView);
        TextView orderDeliverStatusTView = (TextView) holder.getView(R.id.orderDeliverStatusTView);
        TextView orderReceiveStatusTView = (TextView) holder.getView(R.id.orderReceiveStatusTView);

        // String.valueOf turns a null field into the text null, while buyerName is passed to
        // String.format directly.
        orderIDTView.setText(String.format(context.getString(R.string.order_id_pre), String.valueOf(order.sn)));
        buyerTView.setText(String.format(context.getString(R.string.buyer_name_pre), order.buyerName));
        orderTimeTView.setText(String.format(context.getString(R.string.goods_order_time), String.valueOf(order.createDateStr)));
        orderPayStatusTView.setText(String.format(context.getString(R.string.pay_status_pre), String.valueOf(order.paymentStatusName)));
        orderDeliverStatusTView.setText(String.format(context.getString(R.string.distribution_status_pre), String.valueOf(order.shippingStatusName)));
        orderReceiveStatusTView.setText(String.format(context.getString(R.string.order_receipt_status_pre), String.valueOf(order.receiveStatusName)));

        OrderGoodsAdapter adp02 = (OrderGoodsAdapter) goodsLView.getAdapter();
        if (adp02 == null) {
            goodsLView.setAdapter(new OrderGoodsAdapter(convertView.getContext(), order));
        } else {
            adp02.setOrder(order);
        }
    }
}

/*
 * Fills the views of one buyer order row for BuyerOrderAdapter. When the binder's type is 0, the
 * adapter calls bindOrder, which shows either a single-item panel for order type 3 or a goods
 * list. It then sets the amount line from the status or trade channel, tags the clickable views
 * with the order and wires a fresh OrderActionHandler to the action buttons. Other binder types
 * get bindOrderSummary, which writes seller, id, time, money and status lines plus a goods list,
 * and clears the row click. One NumberUnit serves all rows, so each value is set right before it
 * is read.
 */
package com.tl.cn2401.order.buyer.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.buyer.detail.handler.OrderActionHandler;
import com.tl.cn2401.order.common.adapter.OrderGoodsAdapter;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.beans.OrderGoods;

import java.math.BigDecimal;

public class OrderItemBinder {

    private BuyerOrderAdapter adapter;

    private BaseFragmentActivity activity;

    /**
     * Holds only the last value set; every get2F or getNF call here is preceded by its own set.
     */
    private NumberUnit numberFormatter;

    private int orderType = 0;

    public OrderItemBinder(BaseFragmentActivity activity, int type, BuyerOrderAdapter adapter) {
        this.adapter = adapter;
        this.orderType = type;
        this.activity = activity;
        numberFormatter = new NumberUnit();
    }

    public boolean isNormalMode() {
        return orderType == 0;
    }

    public void bindOrder(ViewHolder holder, Order order, int position, View convertView, boolean isEditMode, int type,
                          ViewGroup parent) {
        // Views are looked up through the holder on every bind, so the same code serves new and
        // recycled rows.
        ListView listView = (ListView) holder.findViewById(R.id.goodsLView);
        View layAuction = holder.findViewById(R.id.orderGoodsAuctionLayout);
        TextView orderStatus = (TextView) holder.findViewById(R.id.orderStatusTView);
        CheckBox unitPayChoosed = (CheckBox) holder.findViewById(R.id.unitPayCBox);
        TextView sellerTView = (TextView) holder.findViewById(R.id.sellerTView);
        TextView checkPoundBtn = (TextView) holder.findViewById(R.id.checkPoundBtn);
        TextView receiptBtn = (TextView) holder.findViewById(R.id.receiptBtn);
        TextView payModeBtn = (TextView) holder.findViewById(R.id.payModeBtn);
        TextView payBtn = (TextView) holder.findViewById(R.id.payBtn);
        TextView impurityBtn = (TextView) holder.findViewById(R.id.impurityBtn);
        TextView depositBtn = (TextView) holder.findViewById(R.id.depositBtn);
        TextView cancelBtn = (TextView) holder.findViewById(R.id.cancelBtn);// 取消订单
        CheckBox depositLawBtn = (CheckBox) holder.findViewById(R.id.depositLawBtn);// 保证金规则
        TextView actualPayNumberTView = (TextView) holder.findViewById(R.id.actualPayNumberTView);

        // A new handler is made on every bind, so its order id and button states belong to this
        // row. It becomes the buttons' listener only outside edit mode.
        OrderActionHandler actionHandler = new OrderActionHandler(activity);
        actionHandler.setViews(order.type, checkPoundBtn, receiptBtn, payModeBtn, null, payBtn, impurityBtn, depositBtn, cancelBtn,
                depositLawBtn);
        if (order.type == 3) {
            /* wrap auction item here */
            layAuction.setVisibility(View.VISIBLE);
            // The auction panel and goods list are toggled in both branches, so a recycled row
            // shows exactly one of them.
            listView.setVisibility(View.GONE);

            TextView tvGoodsName = (TextView) holder.findViewById(R.id.auctionNameTView);
            TextView tvPrice = (TextView) holder.findViewById(R.id.auctionPriceTView);
            TextView tvWeight = (TextView) holder.findViewById(R.id.auctionCountTView);
            ImageView ivImage = (ImageView) holder.findViewById(R.id.auctionImgIView);
            // With no items the panel is blanked and the default image is loaded, so a recycled
            // row keeps nothing from an earlier order.
            if (order.orderItem != null && order.orderItem.size() > 0) {
                OrderGoods orderGoods = order.orderItem.get(0);
                tvGoodsName.setText(orderGoods.name);
                CommonUtils.loadImageWithSize(activity, ivImage, orderGoods.thumbnail, R.drawable.ic_default_deep, 100,
                        100);
                numberFormatter.set(orderGoods.price);
                tvPrice.setText(activity.getString(R.string.order_auction_win_bid_price, numberFormatter.get2F()));

                // Once the pound record is uploaded, the weight shown is the item's goodsWeight;
                // otherwise it is the quantity. Both go through getNF(3).
                if (OrderStatus.isPoundUploaded(order.yanbangStatus)) {
                    numberFormatter.set(orderGoods.goodsWeight);
                    tvWeight.setText(activity.getString(R.string.order_auction_pound_weight, numberFormatter.getNF(3)));
                } else {
                    numberFormatter.set(orderGoods.quantity);
                    tvWeight.setText(activity.getString(R.string.order_auction_deal_weight, numberFormatter.getNF(3)));
                }
            } else {
                tvGoodsName.setText("");
                CommonUtils.loadImageWithSize(activity, ivImage, "", R.drawable.ic_default_deep, 100,
                        100);
                tvPrice.setText("");
                tvWeight.setText("");
            }

            // Hidden first so that only the statuses listed below show the amount; otherwise a
            // recycled row would keep an earlier visibility.
            actualPayNumberTView.setVisibility(View.GONE);
            // The total is tradePrice times goodsWeight; for example, 2.5 and 4 give 10, which
            // then goes to the formatter.
            double totalPrice = MoneyCalculator.multiply(order.tradePrice, order.goodsWeight);
            numberFormatter.set(totalPrice);
            // A switch on a String throws NullPointerException when status is null.
            switch (order.status) {
                case "A2":
                case "A4":
                    actualPayNumberTView.setText(
                            String.format(activity.getString(R.string.auction_module_goods_buyer_total_money), numberFormatter.get2F()));
                    actualPayNumberTView.setVisibility(View.VISIBLE);
                    break;
                case "B1":
                case "C1":
                case "C2":
                    actualPayNumberTView.setText(String.format(activity.getString(R.string.auction_module_goods_buyer_total_money_paid),
                            numberFormatter.get2F()));
                    actualPayNumberTView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            layAuction.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            //goods
            OrderGoodsAdapter goodsAdapter = (OrderGoodsAdapter) listView.getAdapter();
            // A recycled row reuses its goods adapter and only swaps in the new order. Otherwise a
            // new adapter is created with prices hidden.
            if (goodsAdapter == null) {
                goodsAdapter = new OrderGoodsAdapter(convertView.getContext(), order);
                goodsAdapter.setPriceHidden(true);
                listView.setAdapter(goodsAdapter);
            } else {
                goodsAdapter.updateOrder(order);
            }
            // 应付款
            actualPayNumberTView.setVisibility(View.VISIBLE);
            // Offline orders show a fixed text and no amount. An online order with orderTotalFee
            // of 0 or below shows the unknown-price text instead of a number.
            if (OrderStatus.isOffLine(order.tradeChannel)) {
                actualPayNumberTView.setText(R.string.order_offline_mode);
            } else {
                if (order.orderTotalFee <= 0) {
                    actualPayNumberTView.setText(String.format(activity.getString(R.string.order_pay_number),
                            activity.getString(R.string.price_unknown)));
                } else {
                    numberFormatter.set(new BigDecimal(order.orderTotalFee));
                    actualPayNumberTView.setText(String.format(activity.getString(R.string.order_pay_number), numberFormatter.get2F()));
                }
            }
        }

        // BuyerOrderAdapter.onClick and the action views read these tags back; without them a
        // click finds no Order and the adapter ignores it.
        sellerTView.setTag(R.id.tag_id, order);
        checkPoundBtn.setTag(R.id.tag_id, order);
        impurityBtn.setTag(R.id.tag_id, order);
        receiptBtn.setTag(R.id.tag_id, order);
        payBtn.setTag(R.id.tag_id, order);
        payModeBtn.setTag(R.id.tag_id, order);
        depositBtn.setTag(R.id.tag_id, order);
        cancelBtn.setTag(R.id.tag_id, order);
        unitPayChoosed.setTag(R.id.tag_id, order);
        convertView.setTag(R.id.tag_id, order);
        sellerTView.setText(order.storeName);
        orderStatus.setText(order.getStatusName());

        actionHandler.setOrderId(order.id);
        actionHandler.updateButtons(order);

        // The checked state is set from the order in both branches, so a recycled checkbox never
        // shows another order's choice. Only payable rows get the adapter as listener; the others
        // have it removed.
        if (BuyerOrderAdapter.isPayableStatus(order.status)) {
            unitPayChoosed.setVisibility(View.VISIBLE);
            unitPayChoosed.setOnClickListener(adapter);
            unitPayChoosed.setChecked(order.isUnitPayChoosed());
        } else {
            unitPayChoosed.setOnClickListener(null);
            unitPayChoosed.setChecked(order.isUnitPayChoosed());
            unitPayChoosed.setVisibility(View.GONE);
        }

        if (!isEditMode) {
            checkPoundBtn.setOnClickListener(actionHandler);
            impurityBtn.setOnClickListener(actionHandler);
            receiptBtn.setOnClickListener(actionHandler);
            payBtn.setOnClickListener(actionHandler);
            payModeBtn.setOnClickListener(actionHandler);
            cancelBtn.setOnClickListener(actionHandler);
            // Row clicks go to the adapter's onClick, which dispatches by view id.
            convertView.setOnClickListener(adapter);
        }
    }

    public void bindOrderSummary(ViewHolder holder, Order tmp, int position, View convertView, boolean isEditMode,
                                 int type, ViewGroup parent) {
        // Summary rows drop any row click listener, so tapping them does nothing here.
        convertView.setOnClickListener(null);
        TextView sellerTView = (TextView) holder.findViewById(R.id.sellerTView);
        TextView orderStatusTView = (TextView) holder.findViewById(R.id.orderStatusTView);
        TextView orderIDTView = (TextView) holder.findViewById(R.id.orderIDTView);
        TextView orderTimeTView = (TextView) holder.findViewById(R.id.orderTimeTView);
        ListView goodsLView = (ListView) holder.findViewById(R.id.goodsLView);
        TextView orderPayBankTView = (TextView) holder.findViewById(R.id.orderPayBankTView);
        TextView orderTotalMoneyTView = (TextView) holder.findViewById(R.id.orderTotalMoneyTView);
        TextView orderFrozenMoneyTView = (TextView) holder.findViewById(R.id.orderFrozenMoneyTView);
        TextView orderPayedTView = (TextView) holder.findViewById(R.id.orderPayedTView);
        TextView orderDeliverStatusTView = (TextView) holder.findViewById(R.id.orderDeliverStatusTView);
        TextView orderReceiveStatusTView = (TextView) holder.findViewById(R.id.orderReceiveStatusTView);
        sellerTView.setText(String.format(activity.getString(R.string.goods_seller), tmp.storeName));
        orderStatusTView.setText(tmp.getStatusName());

        // String.valueOf turns a null sn, date or pay type name into the text "null" rather than
        // failing.
        orderIDTView.setText(String.format(activity.getString(R.string.order_id_pre), String.valueOf(tmp.sn)));
        orderTimeTView.setText(String.format(activity.getString(R.string.goods_order_time), String.valueOf(tmp.createDateStr)));

        orderPayBankTView.setText(String.format(activity.getString(R.string.pay_bank_pre), String.valueOf(tmp.payTypeName)));
        // Each amount goes to BigDecimal through its string form before formatting, and the three
        // money lines are highlighted in base_yellow.
        numberFormatter.set(new BigDecimal(String.valueOf(tmp.totalAmount)));
        orderTotalMoneyTView.setText(CommonUtils.highlightText(String.format(activity.getString(R.string.total_money_pre), numberFormatter.get2F()), 4,
                CommonUtils.getColor(activity, R.color.base_yellow)));

        numberFormatter.set(new BigDecimal(String.valueOf(tmp.amountPaid)));
        orderPayedTView.setText(CommonUtils.highlightText(String.format(activity.getString(R.string.payed_money_pre), numberFormatter.get2F()), 3,
                CommonUtils.getColor(activity, R.color.base_yellow)));

        numberFormatter.set(new BigDecimal(String.valueOf(tmp.backAmt)));
        orderFrozenMoneyTView.setText(CommonUtils.highlightText(String.format(activity.getString(R.string.frozen_money_pre), numberFormatter.get2F()), 4,
                CommonUtils.getColor(activity, R.color.base_yellow)));

        orderDeliverStatusTView.setText(
                String.format(activity.getString(R.string.distribution_status_pre), tmp.shippingStatusName));

        orderReceiveStatusTView.setText(
                String.format(activity.getString(R.string.order_receipt_status_pre), tmp.receiveStatusName));

        // Same reuse as in bindOrder, but a new adapter here keeps prices visible.
        OrderGoodsAdapter goodsAdapter = (OrderGoodsAdapter) goodsLView.getAdapter();
        if (goodsAdapter != null) {
            goodsAdapter.updateOrder(tmp);
        } else {
            goodsAdapter = new OrderGoodsAdapter(convertView.getContext(), tmp);
            goodsLView.setAdapter(goodsAdapter);
        }
    }

}

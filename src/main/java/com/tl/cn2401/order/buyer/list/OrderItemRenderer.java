/*
 * Binds one row of the buyer order list in one of two modes, chosen by the orderType given to the
 * constructor. Type 0 gives an actionable row: goods, seller, paid amount and action buttons
 * driven by a fresh OrderActionHandler, with clicks on the seller and the row routed to the owning
 * adapter. Any other type gives a read-only row with amounts, payment and delivery status and no
 * row click. A single NumberUnit is reused to format every amount.
 */
package com.tl.cn2401.order.buyer.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.buyer.detail.handler.OrderActionHandler;
import com.tl.cn2401.order.common.adapter.OrderGoodsAdapter;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.Order;

import java.math.BigDecimal;

public class OrderItemRenderer {

    private OrderListAdapter listener;
    /**
     * Fixed at construction; the adapter chooses its row layout with the same 0 test.
     */
    private int orderType = 0;
    private BaseFragmentActivity activity;
    private NumberUnit numberUnit;

    public OrderItemRenderer(BaseFragmentActivity activity, int orderType, OrderListAdapter listener) {
        this.listener = listener;
        this.orderType = orderType;
        this.activity = activity;
        numberUnit = new NumberUnit();
    }

    public boolean isNormalOrder() {
        return orderType == 0;
    }

    /**
     * Binds an actionable row. It looks up this row's views and builds a new OrderActionHandler
     * for them. It reuses or creates the goods adapter, tags the views with the order and writes
     * the texts. Listeners are attached only when the list is not scrolling.
     */
    public void bindActionable(ViewHolder holder, Order item, int position, View convertView, boolean isScrolling, int viewType, ViewGroup itemLayout) {
        // 商品
        ListView goodsListView = (ListView) holder.getView(R.id.goodsLView);
        // 订单状态描述
        TextView textView = (TextView) holder.getView(R.id.orderStatusTView);
        // 商家名字
        TextView sellerNameText = (TextView) holder.getView(R.id.sellerTView);
        // 检磅按钮
        TextView checkPoundButton = (TextView) holder.getView(R.id.checkPoundBtn);
        // 回执单按钮
        TextView receiptButton = (TextView) holder.getView(R.id.receiptBtn);
        // 支付方式按钮
        TextView payModeButton = (TextView) holder.getView(R.id.payModeBtn);
        // 支付按钮
        TextView payButton = (TextView) holder.getView(R.id.payBtn);
        // 服务支付按钮
        TextView payServiceButton = (TextView) holder.getView(R.id.payServiceBtn);
        // 扣杂按钮
        TextView impurityButton = (TextView) holder.getView(R.id.impurityBtn);
        // 定金按钮
        TextView depositButton = (TextView) holder.getView(R.id.depositBtn);
        // 取消按钮
        TextView cancelButton = (TextView) holder.getView(R.id.cancelBtn);
        // 定金法律条款勾选框
        CheckBox lawCheckBox = (CheckBox) holder.getView(R.id.depositLawBtn);
        // 实付
        TextView textPayM = (TextView) holder.getView(R.id.actualPayNumberTView);
        // A new handler is built on every bind, so a recycled row is never driven by the handler
        // of the order it showed before.
        OrderActionHandler actionHandler = new OrderActionHandler(activity);
        actionHandler.bindViews(checkPoundButton, receiptButton, payModeButton, payButton, payServiceButton, impurityButton, depositButton, cancelButton, lawCheckBox);
        // 商品
        OrderGoodsAdapter adapter = (OrderGoodsAdapter) goodsListView.getAdapter();
        // A recycled row already has a goods adapter, which is updated in place. Price hiding is
        // set only when the adapter is first created.
        if (adapter == null)
        {
            OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(convertView.getContext(), item);
            goodsAdapter.setPriceHidden(true);
            goodsListView.setAdapter(goodsAdapter);
        } else {
            adapter.updateOrder(item);
        }
        // 将订单赋给以下控件
        sellerNameText.setTag(R.id.tag_id, item);
        checkPoundButton.setTag(R.id.tag_id, item);
        impurityButton.setTag(R.id.tag_id, item);
        receiptButton.setTag(R.id.tag_id, item);
        payButton.setTag(R.id.tag_id, item);
        payServiceButton.setTag(R.id.tag_id, item);
        payModeButton.setTag(R.id.tag_id, item);
        depositButton.setTag(R.id.tag_id, item);
        cancelButton.setTag(R.id.tag_id, item);
        // The row root is tagged too, so the adapter's onClick can open the detail for a tap
        // anywhere on the row.
        convertView.setTag(R.id.tag_id, item);

        sellerNameText.setText(item.storeName);
        // A total fee of zero or below shows the unknown-price text inside the same pay-number
        // format.
        if (item.orderTotalFee <= 0) {
            textPayM.setText(String.format(activity.getString(R.string.order_pay_number), activity.getString(R.string.price_unknown)));
        } else {
            numberUnit.set(new BigDecimal(item.orderTotalFee));
            textPayM.setText(String.format(activity.getString(R.string.order_pay_number), numberUnit.get2F()));
        }
        textView.setText(item.getStatusName());
        actionHandler.setOrderId(item.id);
        actionHandler.updateButtons(item);
        // While scrolling, no listeners are set; the row keeps the ones from its last
        // non-scrolling bind.
        if (!isScrolling) {
            checkPoundButton.setOnClickListener(actionHandler);
            impurityButton.setOnClickListener(actionHandler);
            receiptButton.setOnClickListener(actionHandler);
            payButton.setOnClickListener(actionHandler);
            payServiceButton.setOnClickListener(actionHandler);
            payModeButton.setOnClickListener(actionHandler);
            cancelButton.setOnClickListener(actionHandler);
            // Seller and row clicks go to the adapter's onClick, which tells them apart by view
            // id.
            sellerNameText.setOnClickListener(listener);
            convertView.setOnClickListener(listener);
        }

    }

    /**
     * Binds a read-only row. It clears any row click listener left by earlier use of the view and
     * fills every text from the order. It reuses the goods adapter the same way the actionable row
     * does, but never hides prices.
     */
    public void bindReadOnly(ViewHolder holder, Order item, int position, View convertView, boolean isScrolling, int viewType, ViewGroup itemLayout) {
        convertView.setOnClickListener(null);
        TextView sellerNameText = (TextView) holder.getView(R.id.sellerTView);
        TextView orderStatusText = (TextView) holder.getView(R.id.orderStatusTView);
        TextView orderSNText = (TextView) holder.getView(R.id.orderIDTView);
        TextView orderTimeText = (TextView) holder.getView(R.id.orderTimeTView);
        ListView goodsListView = (ListView) holder.getView(R.id.goodsLView);
        TextView orderPayBankText = (TextView) holder.getView(R.id.orderPayBankTView);
        TextView orderTotalText = (TextView) holder.getView(R.id.orderTotalMoneyTView);
        TextView orderPayedText = (TextView) holder.getView(R.id.orderPayedTView);
        TextView orderFrozenText = (TextView) holder.getView(R.id.orderFrozenMoneyTView);
        TextView orderDeliverStatusText = (TextView) holder.getView(R.id.orderDeliverStatusTView);
        TextView orderReceiveStatusText = (TextView) holder.getView(R.id.orderReceiveStatusTView);
        sellerNameText.setText(String.format(activity.getString(R.string.goods_seller), item.storeName));
        orderStatusText.setText(item.getStatusName());
        orderSNText.setText(String.format(activity.getString(R.string.order_id_pre), String.valueOf(item.sn)));
        orderTimeText.setText(String.format(activity.getString(R.string.goods_order_time), String.valueOf(item.createDateStr)));
        orderPayBankText.setText(String.format(activity.getString(R.string.pay_bank_pre), String.valueOf(item.payTypeName)));
        // 格式化金额
        numberUnit.set(new BigDecimal(String.valueOf(item.totalAmount)));
        orderTotalText.setText(UiUtils.colorText(String.format(activity.getString(R.string.total_money_pre), numberUnit.get2F()),
                4, UiUtils.getColor(activity, R.color.base_yellow)));
        numberUnit.set(new BigDecimal(String.valueOf(item.amountPaid)));
        orderPayedText.setText(UiUtils.colorText(String.format(activity.getString(R.string.payed_money_pre), numberUnit.get2F()),
                3, UiUtils.getColor(activity, R.color.base_yellow)));
        numberUnit.set(new BigDecimal(String.valueOf(item.backAmt)));
        orderFrozenText.setText(UiUtils.colorText(String.format(activity.getString(R.string.frozen_money_pre), numberUnit.get2F()),
                4, UiUtils.getColor(activity, R.color.base_yellow)));
        orderDeliverStatusText.setText(String.format(activity.getString(R.string.distribution_status_pre), item.shippingStatusName));
        orderReceiveStatusText.setText(String.format(activity.getString(R.string.order_receipt_status_pre), item.receiveStatusName));
        OrderGoodsAdapter adapter = (OrderGoodsAdapter) goodsListView.getAdapter();
        if (adapter == null) {
            goodsListView.setAdapter(new OrderGoodsAdapter(convertView.getContext(), item));
        } else {
            adapter.updateOrder(item);
        }
    }

}

/*
 * Shows the price and weight rows of the seller order detail screen, chosen by order status. The
 * constructor looks up all rows and hides them. bindOrder stores the order in detail, hides the
 * rows again, then runs the show helpers for that status. Each helper reads detail, formats it
 * through the shared numberFormatter and makes its own row visible. After the rows, it sets the
 * goods list adapter and hands both action buttons, tagged with the order, to OrderActionListener.
 */
package com.tl.cn2401.order.seller.detail;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.adapter.OrderGoodsAdapter;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.cn2401.order.seller.detail.action.OrderActionListener;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.OrderDetail;

import java.math.BigDecimal;

public class OrderDetailPriceBinder implements View.OnClickListener {

    private ListView goodsList;

    private TextView singlePriceView;
    private TextView weightTitleView;
    private TextView weightView;
    private TextView totalTitleView;
    private TextView totalView;
    private TextView depositView;
    private TextView impurityAfterTotalView;
    private TextView impurityView;

    private View singlePriceLayout;
    private View weightLayout;
    private View totalLayout;
    private View depositLayout;
    private View impurityAfterTotalLayout;
    private View impurityLayout;

    /**
     * One formatter is shared by all rows. Each helper calls set before formatting, so no row
     * depends on a value left by another.
     */
    private NumberUnit numberFormatter;

    private OrderActionListener buttons;

    private TextView sendButton;
    private TextView impurityButton;

    private OrderDetailActivity activity;

    private OrderDetail detail;


    public OrderDetailPriceBinder(OrderDetailActivity activity) {
        this.activity = activity;
        numberFormatter = new NumberUnit();
        buttons = new OrderActionListener(activity);

        // The button bar starts hidden, and this class never makes it visible itself.
        activity.findViewById(R.id.orderBtnLayout).setVisibility(View.GONE);

        goodsList = (ListView) activity.findViewById(R.id.goodsLView);

        singlePriceView = (TextView) activity.findViewById(R.id.singlePriceTView);
        weightView = (TextView) activity.findViewById(R.id.poundWeightTView);
        weightTitleView = (TextView) activity.findViewById(R.id.poundWeightTitleTView);
        depositView = (TextView) activity.findViewById(R.id.depositTView);
        totalTitleView = (TextView) activity.findViewById(R.id.totalMoneyTitleTView);
        totalView = (TextView) activity.findViewById(R.id.totalMoneyTView);
        impurityAfterTotalView = (TextView) activity.findViewById(R.id.impurityAfterTotalMoneyTView);
        impurityView = (TextView) activity.findViewById(R.id.impurityMoneyTView);

        singlePriceLayout = activity.findViewById(R.id.singlePriceLayout);
        weightLayout = activity.findViewById(R.id.poundWeightLayout);
        depositLayout = activity.findViewById(R.id.depositLayout);
        totalLayout = activity.findViewById(R.id.totalMoneyLayout);
        impurityAfterTotalLayout = activity.findViewById(R.id.impurityAfterTotalMoneyLayout);
        impurityLayout = activity.findViewById(R.id.impurityMoneyLayout);

        // Rows stay hidden until bindOrder picks the ones for the current status.
        hideAllRows();

        sendButton = (TextView) activity.findViewById(R.id.sendBtn);
        impurityButton = (TextView) activity.findViewById(R.id.impurityBtn);
    }

    private void hideAllRows() {
        singlePriceLayout.setVisibility(View.GONE);
        weightLayout.setVisibility(View.GONE);
        totalLayout.setVisibility(View.GONE);
        depositLayout.setVisibility(View.GONE);
        impurityAfterTotalLayout.setVisibility(View.GONE);
        impurityLayout.setVisibility(View.GONE);
    }

    /**
     * A productPrice of 0 or less shows the undetermined text instead of an amount. Otherwise it
     * is formatted with get2F behind a yuan sign. showTotalGoods and showTotalMoney repeat this
     * logic and differ only in the title string.
     */
    private void showTotalExpected() {
        totalTitleView.setText(R.string.order_total_pay_expected);
        if (detail.productPrice <= 0) {
            totalView.setText(R.string.order_freight_undetermined);
        }
        else {
            numberFormatter.set(new BigDecimal(detail.productPrice));
            totalView.setText("￥" + numberFormatter.get2F());
        }
        totalLayout.setVisibility(View.VISIBLE);
    }


    private void showTotalGoods() {
        totalTitleView.setText(R.string.order_total_pay_goods);
        if (detail.productPrice <= 0) {
            totalView.setText(R.string.order_freight_undetermined);
        }
        else {
            numberFormatter.set(new BigDecimal(detail.productPrice));
            totalView.setText("￥" + numberFormatter.get2F());
        }
        totalLayout.setVisibility(View.VISIBLE);
    }

    private void showTotalMoney() {
        totalTitleView.setText(R.string.order_total_pay_money);
        if (detail.productPrice <= 0) {
            totalView.setText(R.string.order_freight_undetermined);
        }
        else {
            numberFormatter.set(new BigDecimal(detail.productPrice));
            totalView.setText("￥" + numberFormatter.get2F());
        }
        totalLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The impurity row shows buckleFee and the after-impurity row productPrice minus buckleFee.
     */
    private void showImpurityMoney() {
        // The guard tests productPrice, not buckleFee. So with productPrice above 0, buckleFee is
        // formatted as shown even when it is 0.
        if (detail.productPrice <= 0) {
            impurityView.setText(R.string.order_freight_undetermined);
        }
        else {
            numberFormatter.set(new BigDecimal(detail.buckleFee));
            impurityView.setText("￥" + numberFormatter.get2F());
        }
        impurityLayout.setVisibility(View.VISIBLE);
    }

    private void showImpurityAfterTotal() {
        if (detail.productPrice <= 0) {
            impurityAfterTotalView.setText(R.string.order_freight_undetermined);
        }
        else {
            numberFormatter.set(new BigDecimal(detail.productPrice));
            // Starts from productPrice and subtracts buckleFee before formatting. For example,
            // productPrice 1000 and buckleFee 50 give the formatted result of 1000 minus 50.
            impurityAfterTotalView.setText("￥" + numberFormatter.minus(detail.buckleFee).get2F());
        }
        impurityAfterTotalLayout.setVisibility(View.VISIBLE);
    }

    private void showPendingExtra(int memberLevel) {
    }

    /**
     * Shares the weight row and title with showPoundWeight. This one shows productWeight with
     * getNF(3) and no unit, while the pound version uses getGoodsWeight and appends getUnit. Each
     * status case calls at most one of the two.
     */
    private void showGoodsWeight() {
        weightTitleView.setText(R.string.order_goods_weight);
        numberFormatter.set(new BigDecimal(detail.productWeight));
        weightView.setText(numberFormatter.getNF(3));
        weightLayout.setVisibility(View.VISIBLE);
    }

    private void showSinglePrice() {
        // A tradePrice of 0 or less shows the negotiable-price label from UiUtils instead of a
        // unit price.
        if (detail.tradePrice <= 0) {
            singlePriceView.setText(activity.getString(UiUtils.getNegotiablePriceRes()));
        }
        else {
            numberFormatter.set(new BigDecimal(detail.tradePrice));
            singlePriceView.setText("￥" + numberFormatter.get2F() + "/" + detail.getUnit());
        }
        singlePriceLayout.setVisibility(View.VISIBLE);
    }

    private void showPoundWeight() {
        weightTitleView.setText(R.string.order_pound_weight);
        numberFormatter.set(new BigDecimal(detail.getGoodsWeight()));
        weightView.setText(numberFormatter.getNF(3) + detail.getUnit());
        weightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null order is ignored. memberLevel is passed on only in the A1 case.
     */
    public void bindOrder(OrderDetail order, int memberLevel) {
        if (order != null) {
            detail = order;

            // Hiding again matters on reloads: rows shown for an earlier status must not stay
            // visible after the status changes.
            hideAllRows();

            switch (order.status) {
                case "A1":
                    showTotalExpected();
                    showGoodsWeight();
                    showPendingExtra(memberLevel);
                    break;
                case "A2":
                    showPoundWeight();
                    // In A2 and B1 the unit-price row appears only when isOnLine accepts the trade
                    // channel. C1 and C2 always show it.
                    if (OrderStatus.isOnLine(order.tradeChannel)) {
                        showSinglePrice();
                    }
                    showTotalGoods();
                    break;
                case "B1":
                    if (OrderStatus.isOnLine(order.tradeChannel)) {
                        showSinglePrice();
                    }
                    showPoundWeight();
                    showTotalMoney();
                    break;
                // B2, D1 and any status without a case leave every row hidden, but the goods list
                // and buttons below are still bound.
                case "B2":
                    break;
                case "C1":
                    showSinglePrice();
                    showPoundWeight();
                    showTotalMoney();
                    break;
                case "C2":
                    showSinglePrice();
                    showPoundWeight();
                    showTotalMoney();
                    // The two impurity rows appear only in C2, and only when isImpurityApplied
                    // accepts buckleStatus.
                    if (OrderStatus.isImpurityApplied(detail.buckleStatus)) {
                        showImpurityMoney();
                        showImpurityAfterTotal();
                    }
                    break;
                case "D1":
                    break;
                case "D2":
                case "D3":
                    showTotalExpected();
                    break;
            }



            // A new goods adapter is created on every bind, including reloads.
            goodsList.setAdapter(new OrderGoodsAdapter(activity, order));

            // The order is attached under tag_id, the same key that SellerOrderAdapter.onClick
            // reads from tapped views.
            sendButton.setTag(R.id.tag_id, order);
            impurityButton.setTag(R.id.tag_id, order);
            buttons.bindActions(sendButton, impurityButton);
            buttons.updateButtons(order.status, order.buckleStatus);
        }
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Fills a seller's order-detail screen for weighed orders from an OrderDetail. The constructor
 * looks up the price, weight, total and impurity rows and two action buttons, hides the button
 * layout, and hides every price row. bindOrder stores the order, hides the rows again, and then
 * shows only the rows that the order's status code calls for. It also gives the goods list a fresh
 * adapter and passes the buttons to a SellerActionHandler. Every amount is formatted through one
 * shared NumberUnit, so each show method sets it just before reading it. bindOrder must run before
 * any show method, because they all read the orderDetail field it sets.
 */
package com.tl.cn2401.order.seller.detail;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.adapter.OrderGoodsAdapter;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.cn2401.order.seller.detail.action.SellerActionHandler;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.OrderDetail;

import java.math.BigDecimal;

public class PoundOrderDetailPanel implements View.OnClickListener{
    /**
     * The activity's layout must hold every id looked up here, because hidePriceRows dereferences
     * the row views straight away.
     */
    public PoundOrderDetailPanel(OrderDetailActivity activity) {
        mActivity = activity;
        numberUnit = new NumberUnit();
        orderActions = new SellerActionHandler(activity);
        // Nothing in this class makes orderBtnLayout visible again.
        activity.findViewById(R.id.orderBtnLayout).setVisibility(View.GONE);
        goodsListView = activity.findViewById(R.id.goodsLView);
        singlePriceView = activity.findViewById(R.id.singlePriceTView);
        poundWeightView = activity.findViewById(R.id.poundWeightTView);
        poundWeightTitleView = activity.findViewById(R.id.poundWeightTitleTView);
        depositView = activity.findViewById(R.id.depositTView);
        totalMoneyTitleView = activity.findViewById(R.id.totalMoneyTitleTView);
        totalMoneyView = activity.findViewById(R.id.totalMoneyTView);
        impurityAfterTotalMoneyView = activity.findViewById(R.id.impurityAfterTotalMoneyTView);
        impurityMoneyView = activity.findViewById(R.id.impurityMoneyTView);
        singlePriceLayout = activity.findViewById(R.id.singlePriceLayout);
        poundWeightLayout = activity.findViewById(R.id.poundWeightLayout);
        depositLayout = activity.findViewById(R.id.depositLayout);
        totalMoneyLayout = activity.findViewById(R.id.totalMoneyLayout);
        impurityAfterTotalMoneyLayout = activity.findViewById(R.id.impurityAfterTotalMoneyLayout);
        impurityMoneyLayout = activity.findViewById(R.id.impurityMoneyLayout);
        // The rows start hidden so that none appear before an order is bound.
        hidePriceRows();

        sendBtn = activity.findViewById(R.id.sendBtn);
        impurityBtn = activity.findViewById(R.id.impurityBtn);
    }

    /**
     * bindOrder calls this first, so rows shown for an earlier order do not carry over to a new
     * one. No method here shows the deposit row again.
     */
    private void hidePriceRows() {
        singlePriceLayout.setVisibility(View.GONE);
        poundWeightLayout.setVisibility(View.GONE);
        totalMoneyLayout.setVisibility(View.GONE);
        depositLayout.setVisibility(View.GONE);
        impurityAfterTotalMoneyLayout.setVisibility(View.GONE);
        impurityMoneyLayout.setVisibility(View.GONE);
    }

    /**
     * If productPrice is zero or negative, the undetermined text is shown instead of an amount.
     * new BigDecimal(double) keeps the exact binary value of the double, so for example 0.1
     * becomes 0.1000000000000000055511151231257827021181583404541015625 before get2F formats it.
     */
    private void showExpectedTotal() {
        totalMoneyTitleView.setText(R.string.order_total_pay_expected);
        if (orderDetail.productPrice <= 0) {
            totalMoneyView.setText(R.string.order_freight_undetermined);
        } else {
            numberUnit.set(new BigDecimal(orderDetail.productPrice));
            totalMoneyView.setText("￥" + numberUnit.get2F());
        }
        totalMoneyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This matches showExpectedTotal except for the title resource.
     */
    private void showGoodsTotal() {
        totalMoneyTitleView.setText(R.string.order_total_pay_goods);
        if (orderDetail.productPrice <= 0) {
            totalMoneyView.setText(R.string.order_freight_undetermined);
        } else {
            numberUnit.set(new BigDecimal(orderDetail.productPrice));
            totalMoneyView.setText("￥" + numberUnit.get2F());
        }
        totalMoneyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This matches showExpectedTotal except for the title resource.
     */
    private void showMoneyTotal() {
        totalMoneyTitleView.setText(R.string.order_total_pay_money);
        if (orderDetail.productPrice <= 0) {
            totalMoneyView.setText(R.string.order_freight_undetermined);
        } else {
            numberUnit.set(new BigDecimal(orderDetail.productPrice));
            totalMoneyView.setText("￥" + numberUnit.get2F());
        }
        totalMoneyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The guard tests productPrice, not buckleFee. If the price is not set, a positive deduction
     * still shows as the undetermined text.
     */
    private void showBuckleFee() {
        if (orderDetail.productPrice <= 0) {
            impurityMoneyView.setText(R.string.order_freight_undetermined);
        } else {
            numberUnit.set(new BigDecimal(orderDetail.buckleFee));
            impurityMoneyView.setText("￥" + numberUnit.get2F());
        }
        impurityMoneyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The shown value is whatever MoneyCalculator.subtract returns for productPrice and buckleFee.
     * It is gated on the same productPrice check as the other money rows.
     */
    private void showImpurityTotal() {
        if (orderDetail.productPrice <= 0) {
            impurityAfterTotalMoneyView.setText(R.string.order_freight_undetermined);
        } else {
            numberUnit.set(MoneyCalculator.subtract(orderDetail.productPrice, orderDetail.buckleFee));
            impurityAfterTotalMoneyView.setText("￥" + numberUnit.get2F());
        }
        impurityAfterTotalMoneyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This shares the weight row with showPoundWeight, but it reads productWeight and adds no unit
     * suffix. bindOrder never calls both for the same status.
     */
    private void showGoodsWeight() {
        poundWeightTitleView.setText(R.string.order_goods_weight);
        numberUnit.set(new BigDecimal(orderDetail.productWeight));
        poundWeightView.setText(numberUnit.getNF(3));
        poundWeightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A zero or negative tradePrice shows the negotiable-price text. Otherwise the text is the yen
     * sign, the get2F text, a slash and the order's unit.
     */
    private void showTradePrice() {
        if (orderDetail.tradePrice <= 0) {
            singlePriceView.setText(mActivity.getString(CommonUtils.getNegotiablePriceRes()));
        } else {
            numberUnit.set(new BigDecimal(orderDetail.tradePrice));
            singlePriceView.setText("￥" + numberUnit.get2F() + '/' + orderDetail.getUnit());
        }
        singlePriceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * getNF(3) is given the value from getGoodsWeight(), and the unit is added after it.
     */
    private void showPoundWeight() {
        poundWeightTitleView.setText(R.string.order_pound_weight);
        numberUnit.set(new BigDecimal(orderDetail.getGoodsWeight()));
        poundWeightView.setText(numberUnit.getNF(3) + orderDetail.getUnit());
        poundWeightLayout.setVisibility(View.VISIBLE);
    }

    private OrderDetailActivity mActivity;
    private NumberUnit numberUnit;
    private SellerActionHandler orderActions;
    private TextView singlePriceView;
    private TextView poundWeightView;
    private TextView poundWeightTitleView;
    private TextView depositView;
    private TextView totalMoneyTitleView;
    private TextView totalMoneyView;
    private TextView impurityAfterTotalMoneyView;
    private TextView impurityMoneyView;
    private View singlePriceLayout;
    private View poundWeightLayout;
    private View depositLayout;
    private View totalMoneyLayout;
    private View impurityAfterTotalMoneyLayout;
    private View impurityMoneyLayout;
    private TextView impurityBtn;
    @Override
    public void onClick(View view) {
    }

    private ListView goodsListView;
    private TextView sendBtn;

    /**
     * This is null until the first bindOrder with a non-null order.
     */
    private OrderDetail orderDetail;
    /**
     * A null order returns at once and leaves the rows and buttons as they were. itemPos is only
     * used for status A1.
     */
    public void bindOrder(OrderDetail orderDetail, int itemPos) {
        if (orderDetail == null) {
            return;
        }
        this.orderDetail = orderDetail;
        hidePriceRows();
        // A null status string would throw here, since a switch on a null String raises
        // NullPointerException. Any code not listed leaves every price row hidden.
        switch (orderDetail.status) {
            case "D2":
            case "D3":
                showExpectedTotal();
                break;
            case "A1":
                showExpectedTotal();
                showGoodsWeight();
                selectItem(itemPos);
                break;
            // The unit price is shown only for online trade channels. The weight and goods-total
            // rows are shown either way.
            case "A2":
            case "A4":
                showPoundWeight();
                if (OrderStatus.isOnLine(orderDetail.tradeChannel)) {
                    showTradePrice();
                }
                showGoodsTotal();
                break;
            case "C1":
                showTradePrice();
                showPoundWeight();
                showMoneyTotal();
                break;
            // This is C1's set plus the deduction and after-deduction rows, which are shown only
            // when buckleStatus counts as an applied impurity claim.
            case "C2":
                showTradePrice();
                showPoundWeight();
                showMoneyTotal();
                if (OrderStatus.isImpurityApplied(orderDetail.buckleStatus)) {
                    showBuckleFee();
                    showImpurityTotal();
                }
                break;
            // For offline channels, B1 shows no price rows.
            case "B1":
                if (OrderStatus.isOnLine(orderDetail.tradeChannel)) {
                    showTradePrice();
                    showPoundWeight();
                    showMoneyTotal();
                }
                break;
            default:
                break;
        }
        // A new adapter is built for every bind.
        goodsListView.setAdapter(new OrderGoodsAdapter(mActivity, orderDetail));

        // The order is stored under R.id.tag_id on both buttons, so a listener can read it back
        // with getTag.
        sendBtn.setTag(R.id.tag_id, orderDetail);
        impurityBtn.setTag(R.id.tag_id, orderDetail);

        // The two buttons are bound with null and 0 as the last two arguments, and are then
        // refreshed from the status and buckle status.
        orderActions.bindViews(sendBtn, impurityBtn, null, 0);
        orderActions.updateButtons(orderDetail.status, orderDetail.buckleStatus);
    }

    private void selectItem(int position) {}
}

/*
 * Fills the buyer's order detail screen from an OrderDetail. The constructor finds every view in
 * the activity, passes the action buttons to an OrderActionHandler and hides all price rows.
 * bindOrder stores the order, turns its status code into a case index and calls a status-specific
 * set of show helpers, each of which fills one row and makes it visible. Those helpers share one
 * NumberUnit and read the stored orderDetail, so they only run inside bindOrder. onClick opens the
 * information-fee dialog, which also depends on an order having been bound.
 */
package com.tl.cn2401.order.buyer.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.buyer.detail.handler.OrderActionHandler;
import com.tl.cn2401.order.common.adapter.OrderGoodsAdapter;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.OrderDetail;

public class OrderDetailBinder implements View.OnClickListener {

    private NumberUnit moneyUnit = new NumberUnit();

    private OrderDetailActivity activity;
    /**
     * Owns the action buttons: it enables them for showLoading and hideLoading, and updateButtons
     * at the end of bindOrder chooses which ones apply to the order.
     */
    private OrderActionHandler orderButtonBar;

    private TextView orderIdView;
    private TextView orderTimeView;
    private TextView offLineModeView;

    private TextView statusView;
    private TextView statusHintView;

    private TextView depositPayedView;

    private View informationFeeLayout;
    private TextView informationFeeView;   //信息费
    private TextView totalPayView;    //预计总金额
    private TextView totalPayTitleView;

    private TextView poundWeightView, poundWeightTitleView;
    private TextView singlePriceView;
    private TextView freightView;
    private TextView intermediaryView;
    private TextView depositView;
    private TextView impurityView;
    private TextView totalOrderMoneyView;    //实付金额
    private TextView totalOrderMoneyTitleView;
    private TextView totalOrderMoney02View;    //实付金额02

    private View totalPayLayout, freightLayout, poundWeightLayout, singlePriceLayout;
    private View intermediaryLayout, depositLayout, impurityLayout, totalOrderMoneyLayout;

    /**
     * Last order passed to bindOrder, and null until then; every show helper and onClick read it.
     */
    private OrderDetail orderDetail;

    TextView checkPoundBtn;   //扫码查磅

    TextView receiptBtn;   //回执单
    TextView payModeBtn;
    TextView fixInformationFeeBtn;   //修改信息费
    TextView payBtn;   //支付
    TextView impurityBtn;   //扣杂
    TextView depositBtn;   //支付保证金
    private CheckBox depositLawBtn;
    TextView cancelBtn;   //取消订单
    private ListView goodsListView;

    private InformationFeeDialog infoFeeDialog;

    /**
     * Looks views up through findViewById, so the activity's layout must already be set when this
     * is constructed.
     */
    public OrderDetailBinder(OrderDetailActivity activity) {
        this.activity = activity;
        this.orderButtonBar = new OrderActionHandler(activity);

        this.orderIdView = (TextView) activity.findViewById(R.id.orderIDTView);
        this.orderTimeView = (TextView) activity.findViewById(R.id.orderTimeTView);
        this.offLineModeView = (TextView) activity.findViewById(R.id.offLineModeTView);

        this.statusView = (TextView) activity.findViewById(R.id.orderStatusTView);
        this.statusHintView = (TextView) activity.findViewById(R.id.orderStatusHintTView);

        this.depositPayedView = (TextView) activity.findViewById(R.id.depositPayedTView);

        this.informationFeeLayout = activity.findViewById(R.id.informationFeeLayout);
        this.informationFeeView = (TextView) activity.findViewById(R.id.informationFeeTView);

        this.totalPayView = (TextView) activity.findViewById(R.id.totalPayTView);
        this.totalPayTitleView = (TextView) activity.findViewById(R.id.totalPayTitleTView);

        this.poundWeightView = (TextView) activity.findViewById(R.id.poundWeightTView);
        this.poundWeightTitleView = (TextView) activity.findViewById(R.id.poundWeightTitleTView);
        this.singlePriceView = (TextView) activity.findViewById(R.id.singlePriceTView);
        this.freightView = (TextView) activity.findViewById(R.id.freightTView);
        this.intermediaryView = (TextView) activity.findViewById(R.id.intermediaryTView);
        this.depositView = (TextView) activity.findViewById(R.id.depositTView);
        this.impurityView = (TextView) activity.findViewById(R.id.impurityTView);
        this.totalOrderMoneyView = (TextView) activity.findViewById(R.id.totalOrderMoneyTView);
        this.totalOrderMoneyTitleView = (TextView) activity.findViewById(R.id.totalOrderMoneyTitleTView);
        this.totalOrderMoney02View = (TextView) activity.findViewById(R.id.totalOrderMoney02TView);

        totalPayLayout = activity.findViewById(R.id.totalPayLayout);
        freightLayout = activity.findViewById(R.id.freightLayout);
        poundWeightLayout = activity.findViewById(R.id.poundWeightLayout);
        singlePriceLayout = activity.findViewById(R.id.singlePriceLayout);
        intermediaryLayout = activity.findViewById(R.id.intermediaryLayout);
        depositLayout = activity.findViewById(R.id.depositLayout);
        impurityLayout = activity.findViewById(R.id.impurityLayout);
        totalOrderMoneyLayout = activity.findViewById(R.id.totalOrderMoneyLayout);

        this.checkPoundBtn = (TextView) activity.findViewById(R.id.checkPoundBtn);

        this.receiptBtn = (TextView) activity.findViewById(R.id.receiptBtn);  //回执单
        this.payModeBtn = (TextView) activity.findViewById(R.id.payModeBtn);
        this.fixInformationFeeBtn = (TextView) activity.findViewById(R.id.fixInformationFeeBtn);
        this.payBtn = (TextView) activity.findViewById(R.id.payBtn);
        this.impurityBtn = (TextView) activity.findViewById(R.id.impurityBtn);
        this.depositBtn = (TextView) activity.findViewById(R.id.depositBtn);
        this.depositLawBtn = (CheckBox) activity.findViewById(R.id.depositLawBtn);
        this.cancelBtn = (TextView) activity.findViewById(R.id.cancelBtn);
        this.goodsListView = (ListView) activity.findViewById(R.id.goodsLView);

        activity.findViewById(R.id.orderBtnLayout).setBackgroundResource(R.color.base_gray02);
        // Registers the button views with the handler in this order; the later updateButtons call
        // drives them.
        orderButtonBar.setViews(0, checkPoundBtn, receiptBtn, payModeBtn, fixInformationFeeBtn, payBtn, impurityBtn, depositBtn, cancelBtn, depositLawBtn);

        // Starts with every price row hidden so nothing stale shows before the first bindOrder.
        hidePriceRows();
        // Only this link routes clicks to this class's onClick.
        activity.findViewById(R.id.informationFeeDetailTView).setOnClickListener(this);
    }

    /**
     * Enables the action buttons. showLoading turns them off.
     */
    public void hideLoading() {
        orderButtonBar.setButtonsEnabled(true);
    }

    public void showLoading() {
        orderButtonBar.setButtonsEnabled(false);
    }

    /**
     * Resets all price rows to GONE. bindOrder calls this before the status switch, so rows shown
     * for an earlier status don't linger. informationFeeLayout is not reset here;
     * showInformationFee sets its visibility in both branches.
     */
    private void hidePriceRows() {
        totalPayLayout.setVisibility(View.GONE);
        freightLayout.setVisibility(View.GONE);
        poundWeightLayout.setVisibility(View.GONE);
        singlePriceLayout.setVisibility(View.GONE);
        intermediaryLayout.setVisibility(View.GONE);
        depositLayout.setVisibility(View.GONE);
        impurityLayout.setVisibility(View.GONE);
        totalOrderMoneyLayout.setVisibility(View.GONE);
        depositPayedView.setVisibility(View.GONE);
    }

    /**
     * Labels the row as a forecast and shows getProductPriceAndNotDefaultShowFee, unless the order
     * is negotiable, in which case the undetermined text replaces the amount.
     */
    private void showTotalPayForecast() {
        totalPayTitleView.setText(R.string.order_forecast_pay);
        moneyUnit.set(orderDetail.getProductPriceAndNotDefaultShowFee());

        if (orderDetail.isNegotiableYes()) {
            totalPayView.setText(R.string.order_freight_undetermined);
        } else {
            totalPayView.setText("￥" + moneyUnit.get2F());
        }

        totalPayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A positive logisticsCost is shown as an amount. Zero or a negative value shows the
     * undetermined text instead, and the row is made visible either way.
     */
    private void showFreight() {
        if (orderDetail.logisticsCost > 0) {
            moneyUnit.set(orderDetail.logisticsCost);
            freightView.setText("￥" + moneyUnit.get2F());
        } else {
            freightView.setText(R.string.order_freight_undetermined);
        }

        freightLayout.setVisibility(View.VISIBLE);
    }

    private void showOffLineMode() {
        offLineModeView.setVisibility(View.VISIBLE);
    }

    /**
     * Before the pound record is uploaded, the row shows the ordered productWeight under the plain
     * weight title. After that it shows getGoodsWeight under the pound-weight title. Both use
     * three decimal places through getNF(3), followed by the order's unit.
     */
    private void showPoundWeight() {
        if (OrderStatus.isPoundUnUpload(orderDetail.yanbangStatus)) {
            poundWeightTitleView.setText(R.string.order_weight);
            moneyUnit.set(orderDetail.productWeight);
        } else {
            poundWeightTitleView.setText(R.string.order_pound_weight);
            moneyUnit.set(orderDetail.getGoodsWeight());
        }

        poundWeightView.setText(moneyUnit.getNF(3) + orderDetail.getUnit());

        poundWeightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A tradePrice of zero or less shows the negotiable-price label from CommonUtils instead of an
     * amount.
     */
    private void showSinglePrice() {
        if (orderDetail.tradePrice <= 0) {
            singlePriceView.setText(activity.getString(CommonUtils.getNegotiablePriceRes()));
        } else {
            moneyUnit.set(orderDetail.tradePrice);
            singlePriceView.setText("￥" + moneyUnit.get2F());
        }

        singlePriceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The row becomes visible only when informationCost is above zero; otherwise it stays GONE
     * from hidePriceRows.
     */
    private void showIntermediary() {
        if (orderDetail.informationCost > 0) {
            moneyUnit.set(orderDetail.informationCost);
            intermediaryView.setText("￥" + moneyUnit.get2F());

            intermediaryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Online orders with a confirmed pound record show amountPaid in the paid format. Otherwise
     * totalAmount is shown, and zero or less gives the unknown-price text. bindOrder hides this
     * secondary total and its divider first, so they appear only for statuses that call this
     * helper.
     */
    private void showTotalOrderMoney() {
        if (OrderStatus.isOnLine(orderDetail.tradeChannel) && OrderStatus.isPoundConfirmed(orderDetail.yanbangStatus)) {
            moneyUnit.set(orderDetail.amountPaid);
            totalOrderMoney02View.setText(String.format(activity.getString(R.string.order_total_payed_pre), moneyUnit.get2F()));
        } else {
            if (orderDetail.totalAmount <= 0) {
                totalOrderMoney02View.setText(R.string.order_money_price_unknown);
            } else {
                moneyUnit.set(orderDetail.totalAmount);
                totalOrderMoney02View.setText(String.format(activity.getString(R.string.order_money_pre), moneyUnit.get2F()));
            }
        }

        activity.findViewById(R.id.totalOrderMoney02Line).setVisibility(View.VISIBLE);
        totalOrderMoney02View.setVisibility(View.VISIBLE);
    }

    /**
     * The deposit row is shown only when prepareFee is positive.
     */
    private void showDeposit() {
        if (orderDetail.prepareFee > 0) {
            moneyUnit.set(orderDetail.prepareFee);
            depositView.setText("￥" + moneyUnit.get2F());

            depositLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 扣杂显示后，调整文案，实付金额变成扣杂后实付
     */
    private void showTotalPayAmount() {
        // Starts from orderTotalFee. When impurity deduction applies, buckleFee is subtracted and
        // the title changes. For example, 1000 minus 50 displays the result for 950.
        moneyUnit.set(orderDetail.orderTotalFee);
        if (OrderStatus.isImpurityApplied(orderDetail.buckleStatus)) {
            totalOrderMoneyTitleView.setText(R.string.order_total_after_impurity_pay);
            // minus returns the object whose value is then displayed, so the field is reassigned
            // to that result.
            moneyUnit = moneyUnit.minus(orderDetail.buckleFee);
        } else {
            totalOrderMoneyTitleView.setText(R.string.order_total_pay);
        }

        totalOrderMoneyView.setText("￥" + moneyUnit.get2F());
        totalOrderMoneyLayout.setVisibility(View.VISIBLE);
    }

    private void showImpurity() {
        moneyUnit.set(orderDetail.buckleFee);
        impurityView.setText("￥" + moneyUnit.get2F());
        impurityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the deposit-paid view to carry the impurity hint text.
     */
    private void showDepositPayedHint() {
        depositPayedView.setText(activity.getString(R.string.order_detail_impurity_hint));
        depositPayedView.setVisibility(View.VISIBLE);
    }

    /**
     * Visibility is set in both branches because hidePriceRows never resets this layout. A total
     * of zero hides the row.
     */
    private void showInformationFee() {
        double informationFee = orderDetail.getTotalInformationFeeDefaultShow();
        if (informationFee > 0) {
            moneyUnit.set(informationFee);
            informationFeeView.setText("￥" + moneyUnit.get2F());

            informationFeeLayout.setVisibility(View.VISIBLE);
        } else {
            informationFeeLayout.setVisibility(View.GONE);
        }
    }

    public void bindOrder(OrderDetail order) {
        // A null order is ignored, so the screen keeps showing the previously bound order.
        if (order == null) return;
        this.orderDetail = order;

        statusView.setText(order.statusName);
        statusHintView.setText(order.getTip());
        // Resets the extra views that only some statuses turn back on.
        offLineModeView.setVisibility(View.GONE);
        totalOrderMoney02View.setVisibility(View.GONE);
        activity.findViewById(R.id.totalOrderMoney02Line).setVisibility(View.GONE);
        // A new adapter is built for every bind, so the goods list always reflects the order just
        // passed in.
        goodsListView.setAdapter(new OrderGoodsAdapter(activity, order));
        orderButtonBar.setOrderId(order.id);

        // An unknown status keeps -1, so no case below runs. Only the header, order number, time,
        // tags and buttons are updated, and every price row stays hidden.
        int caseIndex = -1;
        String status = order.status;
        hidePriceRows();
        // Maps the status code to an index. For example "A2" gives 4 and "B1" gives 8. Adding a
        // status needs an entry here and a case below.
        switch (status) {
            case "D1":
                caseIndex = 0;
                break;
            case "D2":
                caseIndex = 1;
                break;
            case "D3":
                caseIndex = 2;
                break;
            case "A1":
                caseIndex = 3;
                break;
            case "A2":
                caseIndex = 4;
                break;
            case "A4":
                caseIndex = 5;
                break;
            case "C1":
                caseIndex = 6;
                break;
            case "C2":
                caseIndex = 7;
                break;
            case "B1":
                caseIndex = 8;
                break;
            case "B2":
                caseIndex = 9;
                break;
        }
        // Cases 0, 1, 2 and 9 show the same rows. Cases 3 to 5 change the rows depending on the
        // trade channel. Cases 6 and 7 add the actual-pay total and deposit, and case 7 also shows
        // impurity when it is applied. Case 8 shows only the offline-mode label for offline
        // trades.
        switch (caseIndex) {
            case 0:
            case 1:
                showTotalPayForecast();
                showFreight();
                showPoundWeight();
                showIntermediary();
                showInformationFee();
                showTotalOrderMoney();
                break;
            case 2:
                showTotalPayForecast();
                showFreight();
                showPoundWeight();
                showIntermediary();
                showInformationFee();
                showTotalOrderMoney();
                break;
            case 3:
                showTotalPayForecast();
                showPoundWeight();
                showIntermediary();
                showInformationFee();
                // Freight is shown for this status only on online trades.
                if (OrderStatus.isOnLine(order.tradeChannel)) {
                    showFreight();
                }
                noOp();
                showTotalOrderMoney();
                break;
            case 4:
                showPoundWeight();
                showIntermediary();
                showInformationFee();
                // Online trades show the agreed unit price and freight; offline trades fall back
                // to the forecast total.
                if (OrderStatus.isOnLine(order.tradeChannel)) {
                    showSinglePrice();
                    showFreight();
                    noOp();
                } else {
                    showTotalPayForecast();
                }
                showTotalOrderMoney();
                break;
            case 5:
                showPoundWeight();
                showIntermediary();
                showInformationFee();
                if (OrderStatus.isOnLine(order.tradeChannel)) {
                    showSinglePrice();
                    showFreight();
                    noOp();
                } else {
                    showTotalPayForecast();
                }
                showTotalOrderMoney();
                break;
            case 6:
                showPoundWeight();
                showSinglePrice();
                showFreight();
                showIntermediary();
                showInformationFee();
                // The actual-pay total already subtracts buckleFee here if impurity is applied,
                // even though this case does not show the impurity row.
                showTotalPayAmount();
                showDeposit();
                showTotalOrderMoney();
                break;
            case 7:
                showPoundWeight();
                showSinglePrice();
                showFreight();
                showIntermediary();
                showInformationFee();
                showTotalPayAmount();
                showDeposit();
                if (OrderStatus.isImpurityApplied(order.buckleStatus)) {
                    showImpurity();
                }
                showTotalOrderMoney();
                break;
            case 8:
                showIntermediary();
                showInformationFee();
                // An offline trade shows only the intermediary fee, the information fee and the
                // offline label. An online trade shows the full pricing, and the impurity rows and
                // hint appear only when impurity is applied.
                if (OrderStatus.isOffLine(order.tradeChannel)) {
                    showOffLineMode();
                } else {
                    showPoundWeight();
                    showSinglePrice();
                    showFreight();
                    showDeposit();
                    if (OrderStatus.isImpurityApplied(order.buckleStatus)) {
                        showTotalPayAmount();
                        showImpurity();
                        showDepositPayedHint();
                    }
                    showTotalOrderMoney();
                }
                break;
            case 9:
                showTotalPayForecast();
                showFreight();
                showPoundWeight();
                showIntermediary();
                showInformationFee();
                showTotalOrderMoney();
                break;
        }

        // The order number shown is sn, not the id that was passed to the button handler.
        orderIdView.setText(String.format(activity.getString(R.string.order_id_pre), String.valueOf(order.sn)));
        orderTimeView.setText(String.format(activity.getString(R.string.order_time), order.createDateStr));

        // Each action button carries the current order as its tag under R.id.tag_id, and the tag
        // is replaced on every bind.
        checkPoundBtn.setTag(R.id.tag_id, order);
        impurityBtn.setTag(R.id.tag_id, order);
        receiptBtn.setTag(R.id.tag_id, order);

        fixInformationFeeBtn.setTag(R.id.tag_id, order);

        payBtn.setTag(R.id.tag_id, order);
        payModeBtn.setTag(R.id.tag_id, order);
        depositBtn.setTag(R.id.tag_id, order);
        cancelBtn.setTag(R.id.tag_id, order);

        // Runs last, after every tag is set, and passes the order converted by toOrder.
        orderButtonBar.updateButtons(order.toOrder());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.informationFeeDetailTView:
                if (infoFeeDialog == null) {
                    infoFeeDialog = new InformationFeeDialog(activity);
                }
                if (!infoFeeDialog.isShowing()) {
                    infoFeeDialog.show();
                }
                infoFeeDialog.showFees(orderDetail.oifItemList);
                break;
        }
    }

    private void noOp() {

    }
}

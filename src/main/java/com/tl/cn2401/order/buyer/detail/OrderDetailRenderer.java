/*
 * Renders the order summary of the order detail screen. It shows which fee rows are visible and
 * what they say, depending on the order's status code and trade channel. The constructor looks up
 * every view, hands the action buttons to an OrderActionHandler and starts with all fee rows
 * hidden. bindOrderDetail stores the detail, which every private show method reads. It hides all
 * rows again and runs the status switch to reveal the rows for that status. Then it always writes
 * the order amount line, the id and time, and tags each action button with the detail before the
 * handler updates them.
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
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.beans.OrderDetail;

/**
 * 类说明: 订单详情显示业务
 *
 */
public class OrderDetailRenderer implements View.OnClickListener {

    /**
     * Shared scratch value: each show method sets it before formatting. showOrderTotal replaces
     * the field with the object returned by minus, and later calls keep using that object.
     */
    private NumberUnit numberUnit = new NumberUnit();

    private OrderActionHandler buttonHandler;
    // 订单ID
    private TextView orderIdText;
    // 下单时间
    private TextView orderTimeText;
    // 订单完整状态
    private TextView statusText;
    // 订单完整状态描述
    private TextView statusHintText;
    // 已付定金
    private TextView depositPaidText;
    // 产品总价
    private TextView totalPayText;
    private TextView totalPayTitleText;
    // 地磅重量
    private TextView poundWeightText;
    private TextView poundWeightTitleText;
    // 单价
    private TextView singlePriceText;
    // 运费
    private TextView freightText;
    // 居间服务费
    private TextView intermediaryText;
    // 定金
    private TextView depositText;
    // 扣杂
    private TextView impurityText;
    // 订单总价
    private TextView totalOrderMoneyText;
    // 订单总价标题
    private TextView totalOrderMoneyTitleText;
    // 订单金额
    private TextView totalOrderMoney02Text;
    // 总价格
    private View totalPayLayout;
    // 运费
    private View freightLayout;
    // 地磅重量
    private View poundWeightLayout;
    // 单价
    private View singlePriceLayout;
    // 居间服务费
    private View intermediaryLayout;
    // 定金
    private View depositLayout;
    // 扣杂
    private View impurityLayout;
    // 订单所有价格
    private View totalOrderMoneyLayout;
    // 商品列表
    private ListView goodsListView;
    /**
     * Set by bindOrderDetail before any show method runs. The show methods dereference it without
     * a null check, so they must not be called before a bind.
     */
    private OrderDetail orderDetail;
    private CheckBox depositLawCheckBox;
    private OrderDetailActivity activity;
    TextView checkPoundButton;
    TextView receiptButton;
    TextView payModeButton;
    TextView payButton;
    TextView payServiceButton;
    TextView impurityButton;
    TextView depositButton;
    TextView cancelButton;

    /**
     * Every id looked up here must exist in the activity's layout, because later code uses the
     * views without null checks.
     */
    public OrderDetailRenderer(OrderDetailActivity activity) {
        this.activity = activity;
        buttonHandler = new OrderActionHandler(activity);
        orderIdText = (TextView) activity.findViewById(R.id.orderIDTView);
        orderTimeText = (TextView) activity.findViewById(R.id.orderTimeTView);
        statusText = (TextView) activity.findViewById(R.id.orderStatusTView);
        statusHintText = (TextView) activity.findViewById(R.id.orderStatusHintTView);
        depositPaidText = (TextView) activity.findViewById(R.id.depositPayedTView);
        totalPayText = (TextView) activity.findViewById(R.id.totalPayTView);
        totalPayTitleText = (TextView) activity.findViewById(R.id.totalPayTitleTView);
        poundWeightText = (TextView) activity.findViewById(R.id.poundWeightTView);
        poundWeightTitleText = (TextView) activity.findViewById(R.id.poundWeightTitleTView);
        singlePriceText = (TextView) activity.findViewById(R.id.singlePriceTView);
        freightText = (TextView) activity.findViewById(R.id.freightTView);
        intermediaryText = (TextView) activity.findViewById(R.id.intermediaryTView);
        depositText = (TextView) activity.findViewById(R.id.depositTView);
        impurityText = (TextView) activity.findViewById(R.id.impurityTView);
        totalOrderMoneyText = (TextView) activity.findViewById(R.id.totalOrderMoneyTView);
        totalOrderMoneyTitleText = (TextView) activity.findViewById(R.id.totalOrderMoneyTitleTView);
        totalOrderMoney02Text = (TextView) activity.findViewById(R.id.totalOrderMoney02TView);
        totalPayLayout = activity.findViewById(R.id.totalPayLayout);
        freightLayout = activity.findViewById(R.id.freightLayout);
        poundWeightLayout = activity.findViewById(R.id.poundWeightLayout);
        singlePriceLayout = activity.findViewById(R.id.singlePriceLayout);
        intermediaryLayout = activity.findViewById(R.id.intermediaryLayout);
        depositLayout = activity.findViewById(R.id.depositLayout);
        impurityLayout = activity.findViewById(R.id.impurityLayout);
        totalOrderMoneyLayout = activity.findViewById(R.id.totalOrderMoneyLayout);
        checkPoundButton = (TextView) activity.findViewById(R.id.checkPoundBtn);
        receiptButton = (TextView) activity.findViewById(R.id.receiptBtn);
        payModeButton = (TextView) activity.findViewById(R.id.payModeBtn);
        payButton = (TextView) activity.findViewById(R.id.payBtn);
        payServiceButton = (TextView) activity.findViewById(R.id.payServiceBtn);
        impurityButton = (TextView) activity.findViewById(R.id.impurityBtn);
        depositButton = (TextView) activity.findViewById(R.id.depositBtn);
        depositLawCheckBox = (CheckBox) activity.findViewById(R.id.depositLawBtn);
        cancelButton = (TextView) activity.findViewById(R.id.cancelBtn);
        goodsListView = (ListView) activity.findViewById(R.id.goodsLView);

        activity.findViewById(R.id.orderBtnLayout).setBackgroundResource(R.color.base_gray02);

        // The handler owns the action buttons' behaviour. This class only tags them with the
        // detail and asks the handler to refresh them.
        buttonHandler.bindViews(checkPoundButton, receiptButton, payModeButton, payButton, payServiceButton, impurityButton, depositButton, cancelButton, depositLawCheckBox);
        // Rows start hidden so nothing is shown before the first bind.
        hideAllSections();
    }

    /**
     * Hides the fee rows and the deposit-paid text. Because it runs again on every bind, rows
     * revealed for an earlier status do not stay visible after the status changes.
     */
    private void hideAllSections() {
        totalPayLayout.setVisibility(View.GONE);
        // 运费
        freightLayout.setVisibility(View.GONE);
        // 称重
        poundWeightLayout.setVisibility(View.GONE);
        // 单价
        singlePriceLayout.setVisibility(View.GONE);
        // 中介费
        intermediaryLayout.setVisibility(View.GONE);
        // 定金
        depositLayout.setVisibility(View.GONE);
        // 扣杂无默认
        impurityLayout.setVisibility(View.GONE);
        // 总价
        totalOrderMoneyLayout.setVisibility(View.GONE);
        // 已支付
        depositPaidText.setVisibility(View.GONE);

    }

    /**
     * 显示商品价格
     */
    private void showProductPrice() {
        totalPayTitleText.setText(R.string.order_forecast_pay);
        // A negotiable order shows a placeholder text instead of the number, though the value is
        // still loaded into numberUnit.
        numberUnit.set(orderDetail.productPrice);
        if (orderDetail.isNegotiableYes()) {
            totalPayText.setText(R.string.order_freight_undetermined);
        } else {
            totalPayText.setText("￥" + numberUnit.get2F());
        }
        totalPayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示运费
     */
    private void showFreight() {
        // A freight cost of zero or below counts as not yet determined and shows the placeholder
        // text.
        if (orderDetail.logisticsCost > 0) {
            numberUnit.set(orderDetail.logisticsCost);
            freightText.setText("￥" + numberUnit.get2F());
        } else {
            freightText.setText(R.string.order_freight_undetermined);
        }
        freightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示重量
     */
    private void showWeight() {
        // 过磅未上传
        if (OrderStatus.isPoundUnUpload(orderDetail.yanbangStatus)) {
            // Before the pound record is uploaded, the ordered product weight is shown;
            // afterwards, the weight from getGoodsWeight under the pound-weight title.
            poundWeightTitleText.setText(R.string.order_weight);
            numberUnit.set(orderDetail.productWeight);
        } else {
            poundWeightTitleText.setText(R.string.order_pound_weight);
            numberUnit.set(orderDetail.getGoodsWeight());
        }
        // The weight uses getNF(3) rather than the two-place formatter used for money, followed by
        // the order's unit.
        poundWeightText.setText(numberUnit.getNF(3) + orderDetail.getUnit());
        poundWeightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示单价
     */
    private void showSinglePrice() {
        // A trade price of zero or below shows the negotiable-price text supplied by UiUtils.
        if (orderDetail.tradePrice <= 0) {
            singlePriceText.setText(activity.getString(UiUtils.getNegotiablePriceRes()));
        } else {
            numberUnit.set(orderDetail.tradePrice);
            singlePriceText.setText("￥" + numberUnit.get2F());
        }
        singlePriceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示中介人费用
     */
    private void showIntermediary() {
        // Shown unconditionally whenever called, even when informationCost is zero.
        numberUnit.set(orderDetail.informationCost);
        intermediaryText.setText("￥" + numberUnit.get2F());
        intermediaryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示总价
     */
    private void showTotalOrderMoney() {
        // Writes only the text and never toggles a layout, and bindOrderDetail calls it for every
        // status. Online orders whose pound is confirmed show the amount paid. Otherwise, a total
        // of zero or below shows the unknown-price text, and a positive total shows the order
        // amount.
        if (OrderStatus.isOnLine(orderDetail.tradeChannel) && OrderStatus.isPoundConfirmed(orderDetail.yanbangStatus)) {
            numberUnit.set(orderDetail.amountPaid);
            totalOrderMoney02Text.setText(String.format(activity.getString(R.string.order_total_payed_pre), numberUnit.get2F()));
        } else {
            // 总价未知，显示暂未报价
            if (orderDetail.totalAmount <= 0) {
                totalOrderMoney02Text.setText(R.string.order_money_price_unknown);
            }
            // 其余状态，显示订单金额
            else {
                numberUnit.set(orderDetail.totalAmount);
                totalOrderMoney02Text.setText(String.format(activity.getString(R.string.order_money_pre), numberUnit.get2F()));
            }
        }
    }

    /**
     * 定金
     */
    private void showDeposit() {
        // 有定金时显示定金数额
        if (orderDetail.prepareFee > 0) {
            // With no deposit the row stays hidden, since hideAllSections already hid it.
            numberUnit.set(orderDetail.prepareFee);
            depositText.setText("￥" + numberUnit.get2F());
            depositLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示订单总价
     */
    private void showOrderTotal() {
        numberUnit.set(orderDetail.orderTotalFee);
        // When impurity has been applied, the title switches to the after-impurity wording. The
        // value becomes numberUnit.minus(buckleFee) applied to orderTotalFee, and the result is
        // stored back into the shared field.
        if (OrderStatus.isImpurityApplied(orderDetail.buckleStatus)) {
            totalOrderMoneyTitleText.setText(R.string.order_total_after_impurity_pay);
            numberUnit = numberUnit.minus(orderDetail.buckleFee);
        } else {
            totalOrderMoneyTitleText.setText(R.string.order_total_pay);
        }
        totalOrderMoneyText.setText("￥" + numberUnit.get2F());
        totalOrderMoneyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 扣杂
     */
    private void showImpurity(){
        // 显示扣杂费用
        numberUnit.set(orderDetail.buckleFee);
        // Called only by the C2 and online B1 branches, and only when impurity has been applied.
        impurityText.setText("￥" + numberUnit.get2F());
        impurityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 额外显示项，当前为空
     */
    private void showExtraSections() {
    }

    /**
     * 绑定订单详情
     *
     * @param detail 订单数据
     */
    public void bindOrderDetail(OrderDetail detail) {
        // A null detail is ignored and the screen keeps its previous contents.
        if (detail != null) {
            this.orderDetail = detail;
            statusText.setText(detail.statusName);
            statusHintText.setText(detail.getTip());

            // A new goods adapter is created on every bind, unlike the list rows, which reuse
            // theirs.
            goodsListView.setAdapter(new OrderGoodsAdapter(activity, detail));
            buttonHandler.setOrderId(detail.id);

            // 状态
            String orderStatus = detail.status;
            // 默认不显示任何数据
            hideAllSections();
            // 按订单状态显示对应费用项
            switch (orderStatus) {
                // An unlisted status code matches no case and leaves every fee row hidden. A null
                // status makes the string switch throw a NullPointerException.
                case "D1":
                case "D2":
                case "D3":
                    showProductPrice();
                    showFreight();
                    showWeight();
                    showIntermediary();
                    break;
                // A1 shows product price, weight and service fee, and adds freight only for online
                // orders.
                case "A1":
                    showProductPrice();
                    showWeight();
                    showIntermediary();
                    if (OrderStatus.isOnLine(detail.tradeChannel)) {
                        showFreight();
                    }
                    showExtraSections();
                    break;
                // For A2, online orders show unit price and freight, while offline orders show the
                // product price instead.
                case "A2":
                    showWeight();
                    showIntermediary();
                    if (OrderStatus.isOnLine(detail.tradeChannel)) {
                        showSinglePrice();
                        showFreight();
                        showExtraSections();
                    } else {
                        showProductPrice();
                    }
                    break;
                // C1 shows the full breakdown, including the order total and the deposit, which
                // appears only if it is positive.
                case "C1":
                    showWeight();
                    showSinglePrice();
                    showFreight();
                    showIntermediary();
                    showOrderTotal();
                    showDeposit();
                    if (OrderStatus.isOffLine(detail.tradeChannel)) {
                        // 线下暂无额外显示
                    }
                    break;
                // C2 is C1 plus the impurity row when impurity has been applied.
                case "C2":
                    showWeight();
                    showSinglePrice();
                    showFreight();
                    showIntermediary();
                    showOrderTotal();
                    showDeposit();
                    if (OrderStatus.isImpurityApplied(detail.buckleStatus)) {
                        showImpurity();
                    }
                    if (OrderStatus.isOffLine(detail.tradeChannel)) {
                        // 线下暂无额外显示
                    }
                    break;
                // For B1, offline orders show weight, service fee and product price. Online orders
                // show weight, service fee, unit price, freight and deposit, plus the total and
                // impurity rows only after impurity is applied.
                case "B1":
                    showWeight();
                    showIntermediary();
                    if (OrderStatus.isOffLine(detail.tradeChannel)) {
                        showProductPrice();
                    } else {
                        showSinglePrice();
                        showFreight();
                        showDeposit();
                        if (OrderStatus.isImpurityApplied(detail.buckleStatus)) {
                            showOrderTotal();
                            showImpurity();
                        }
                    }
                    break;
                // B2 shows the same rows as the D statuses.
                case "B2":
                    showProductPrice();
                    showFreight();
                    showWeight();
                    showIntermediary();
                    break;
            }
            // Runs after the switch for every status, including unlisted ones.
            showTotalOrderMoney();
            orderIdText.setText(String.format(activity.getString(R.string.order_id_pre), String.valueOf(detail.sn)));
            orderTimeText.setText(String.format(activity.getString(R.string.order_time), detail.createDateStr));

            // Each button carries the detail under R.id.tag_id so click handling can read the
            // order from the view itself.
            checkPoundButton.setTag(R.id.tag_id, detail);
            impurityButton.setTag(R.id.tag_id, detail);
            receiptButton.setTag(R.id.tag_id, detail);
            payButton.setTag(R.id.tag_id, detail);
            payServiceButton.setTag(R.id.tag_id, detail);
            payModeButton.setTag(R.id.tag_id, detail);
            depositButton.setTag(R.id.tag_id, detail);
            cancelButton.setTag(R.id.tag_id, detail);
            // The handler takes the Order form from toOrder(), the same type the list rows pass to
            // it.
            buttonHandler.updateButtons(detail.toOrder());
        }
    }


    @Override
    public void onClick(View v) {
    }
}

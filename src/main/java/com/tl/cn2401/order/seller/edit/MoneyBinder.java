/*
 * Shows an order's money figures and edits its price adjustment, which is entered either as a
 * raise in plusEdit or as a reduction in minusEdit. bind sets limits on both fields, loads the
 * server's offsetAmount into one of them and renders everything. The adjustment button then
 * toggles between an editing state, with the input row visible, and a computed state that previews
 * the new unit price and order total. All methods share one NumberUnit and set its value before
 * each read, while afterTextChanged keeps at most one of the two fields non-empty.
 */
package com.tl.cn2401.order.seller.edit;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.widget.NumberEditText;

import java.math.BigDecimal;

/**
 * 商品金额绑定
 */
public class MoneyBinder implements View.OnClickListener, NumberEditText.TextChangeListener, NumberEditText.ExceedListener {
    private OrderEditActivity activity;
    private TextView fixedMoneyView;//定金
    private TextView adjustmentView;//调价
    private NumberEditText plusEdit;//买贵
    private NumberEditText minusEdit;//买便宜
    private TextView totalGoodsMoneyView;//总货款
    private TextView freightView;//运费
    private TextView orderMoneyView;//订单金额
    private TextView payedMoneyView;//已付金额
    private TextView weightView;//商品重量
    private TextView serviceFeeView;//服务中介费
    private String adjustedPrice = "0";//调整后的商品价格
    private NumberUnit numberUnit;
    /**
     * Kept from the last bind. updateAdjustment and updateFixedMoney read it, so neither may run
     * before bind.
     */
    private OrderDetail orderDetail;

    public MoneyBinder(OrderEditActivity activity) {
        this.activity = activity;
        numberUnit = new NumberUnit();
        plusEdit = (NumberEditText) activity.findViewById(R.id.plusEText);
        minusEdit = (NumberEditText) activity.findViewById(R.id.minusEText);
        fixedMoneyView = (TextView) activity.findViewById(R.id.fixedMoneyTView);
        adjustmentView = (TextView) activity.findViewById(R.id.adjustmentMoneyTView);
        totalGoodsMoneyView = (TextView) activity.findViewById(R.id.totalGoodsMoneyTView);
        freightView = (TextView) activity.findViewById(R.id.goodsFreightTView);
        orderMoneyView = (TextView) activity.findViewById(R.id.orderMoneyTView);
        payedMoneyView = (TextView) activity.findViewById(R.id.payedMoneyTView);
        weightView = (TextView) activity.findViewById(R.id.goodsWeightTView);
        serviceFeeView = (TextView) activity.findViewById(R.id.serviceFeeTView);

        adjustmentView.setOnClickListener(this);
        plusEdit.setTextChangeListener(this);
        plusEdit.setExceedListener(this);
        minusEdit.setTextChangeListener(this);
        minusEdit.setExceedListener(this);
    }

    /**
     * 获取买贵的金额
     */
    public String getPlusText() {
        return plusEdit.getText().toString();
    }

    /**
     * 获取买便宜的金额
     */
    public String getMinusText() {
        return minusEdit.getText().toString();
    }

    public void bind(OrderDetail orderDetail) {
        if (orderDetail == null)
            return;

        this.orderDetail = orderDetail;

        //如果已经付款，则买贵的不给编辑
        if (OrderStatus.isPaied(orderDetail.paymentStatus)) {
            // Once the order is paid the raise field is locked, but the reduction field stays
            // editable.
            plusEdit.setEnabled(false);
            plusEdit.setFocusable(false);
        }

        //买便宜最低0
        minusEdit.setMinValue("0");

        //买便宜调整初始化
        numberUnit = new NumberUnit(new BigDecimal(orderDetail.productPrice));
        numberUnit.setFormatDot(false);
        adjustedPrice = numberUnit.get2F();
        //买便宜最大值-ε，保证商品最低单价=0.01
        double minusMax = Double.parseDouble(adjustedPrice);
        if (minusMax < 0) {
            adjustedPrice = "0";
            minusMax = 0;
        }
        // A negative price is first treated as 0. The reduction cap is the price minus 0.01,
        // floored at 0: a price of 10 gives a cap of 9.99, which keeps the adjusted unit price at
        // 0.01 or more, and a price of 0 gives a cap of 0.
        numberUnit.set(new BigDecimal(Math.max(0d, minusMax - 0.01d)));
        minusEdit.setMaxValue(numberUnit.get2F());

        //买贵最低0
        plusEdit.setMinValue("0");
        //买贵最大值，保证订单总额不超过Integer.MAX_VALUE
        double plusMax = Integer.MAX_VALUE - orderDetail.orderTotalFee;
        // The raise cap is Integer.MAX_VALUE minus orderTotalFee, floored at 0, so an order
        // already above that value allows no raise.
        if (plusMax < 0)
            plusMax = 0;
        numberUnit.set(new BigDecimal(plusMax));
        plusEdit.setMaxValue(numberUnit.get2F());

        //调整金额初始化
        updateFixedMoney(false);
        // The stored offset is split by sign. 3.5 goes into the raise field, -3.5 puts 3.5 into
        // the reduction field, and 0 leaves both fields untouched. Because afterTextChanged clears
        // the opposite field, only one field ends up filled.
        numberUnit.set(new BigDecimal(Math.abs(orderDetail.offsetAmount)));
        numberUnit.setFormatDot(false);
        String adjustment = numberUnit.get2F();
        if (orderDetail.offsetAmount > 0)
            plusEdit.setText(adjustment);
        else if (orderDetail.offsetAmount < 0)
            minusEdit.setText(adjustment);
        // Entering the computed state also sets the button tag that onClick reads. bindAmounts
        // runs afterwards and rewrites the order money line from totalAmount plus offsetAmount, so
        // right after bind that line reflects the server offset rather than the field preview.
        updateAdjustment(true);

        //绑定最外层金额
        bindAmounts(orderDetail);
    }

    /**
     * 调价
     *
     * @param isActive 是否激活改价状态
     */
    private void updateAdjustment(boolean isActive) {
        // The adjustment text is the raise field, or the reduction field prefixed with a minus
        // sign when the raise is empty. When both are empty it is an empty string.
        if (isActive) {
            String adjustment = plusEdit.getText().toString().trim();
            if (adjustment.length() <= 0) {
                String minusText = minusEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(minusText))
                    adjustment = "-" + minusText;
            }

            numberUnit.set(new BigDecimal(orderDetail.totalAmount));
            numberUnit.setFormatDot(true);
            orderMoneyView.setText(String.format(activity.getString(R.string.order_money_pre), numberUnit.get2F()));
            // Text that isDecimal rejects and a zero adjustment both hide the fixed-money row. In
            // either case the order money line keeps the unadjusted total that was set just above.
            if (BigDecimalUtils.isDecimal(adjustment)) {
                //调整金额为0
                if (BigDecimalUtils.toDouble(adjustment) == 0) {
                    updateFixedMoney(false);
                    //调整金额不为0
                } else {

                    //商品单价=原单价 + 调整金额
                    numberUnit.set(new BigDecimal(orderDetail.productPrice));
                    numberUnit.setFormatDot(false);
                    String originalSinglePrice = numberUnit.get2F();
                    numberUnit.set(adjustment);
                    String adjustPrice = numberUnit.get2F();
                    // The unit price preview is the original price plus the adjustment. A price of
                    // 10 with a raise of 2 gives 12, and with a reduction of 3 (text -3) it gives
                    // 7.
                    BigDecimal singlePriceDecimal = BigDecimalUtils.add(originalSinglePrice, adjustPrice);
                    numberUnit.set(singlePriceDecimal);
                    numberUnit.setFormatDot(true);
                    fixedMoneyView.setText("￥" + numberUnit.get2F());
                    //订单总价=原总价 + 调整金额
                    numberUnit.set(new BigDecimal(orderDetail.totalAmount));
                    numberUnit.setFormatDot(false);
                    // The order total preview adds the same adjustment to totalAmount; for
                    // example, 100 with -3 gives 97. The fixed-money row is then shown with the
                    // alternate goods-money label.
                    BigDecimal orderMoneyDecimal = BigDecimalUtils.add(numberUnit.get2F(), adjustPrice);
                    numberUnit.set(orderMoneyDecimal);
                    numberUnit.setFormatDot(true);
                    orderMoneyView.setText(String.format(activity.getString(R.string.order_money_pre), numberUnit.get2F()));
                    updateFixedMoney(true);
                }
                //金额格式异常
            } else
                updateFixedMoney(false);

            updateAdjustmentButton(true);
        } else
            updateAdjustmentButton(false);

    }

    /**
     * 定金设置
     *
     * @param active 是否激活
     */
    private void updateFixedMoney(boolean active) {
        // Always shows the goods money from productPrice and only switches between two label
        // formats while showing or hiding the fixed-money row. It also overwrites the shared
        // NumberUnit value.
        numberUnit.set(new BigDecimal(orderDetail.productPrice));
        numberUnit.setFormatDot(true);
        if (active) {
            activity.findViewById(R.id.fixedMoneyLayout).setVisibility(View.VISIBLE);
            totalGoodsMoneyView.setText(String.format(activity.getString(R.string.order_goods_money02_pre), numberUnit.get2F()));
        } else {
            activity.findViewById(R.id.fixedMoneyLayout).setVisibility(View.GONE);
            totalGoodsMoneyView.setText(String.format(activity.getString(R.string.order_goods_money_pre), numberUnit.get2F()));
        }
    }

    /**
     * 绑定最外层的金额
     */
    public void bindAmounts(OrderDetail orderDetail) {
        // Renders the read-only figures of the given order. Weight is formatted with getNF(3); the
        // other figures use get2F.
        numberUnit.setFormatDot(true);

        //运费
        numberUnit.set(new BigDecimal(orderDetail.logisticsCost));
        freightView.setText(String.format(activity.getString(R.string.freight_pre), numberUnit.get2F()));
        //重量
        numberUnit.set(new BigDecimal(orderDetail.getGoodsWeight()));
        weightView.setText(String.format(activity.getString(R.string.goods_weight_pre), numberUnit.getNF(3)));
        //服务费
        numberUnit.set(new BigDecimal(orderDetail.informationCost));
        serviceFeeView.setText(String.format(activity.getString(R.string.intermediary_cost_pre), numberUnit.get2F()));
        //订单金额(总金额+调整金额)
        numberUnit.set(BigDecimalUtils.add(orderDetail.totalAmount, orderDetail.offsetAmount));
        // For example, a totalAmount of 100 with an offsetAmount of -3 shows 97.
        orderMoneyView.setText(String.format(activity.getString(R.string.order_money_pre), numberUnit.get2F()));

        //已付金额和冻结金额
        StringBuilder moneyBuilder = new StringBuilder();
        numberUnit.set(new BigDecimal(orderDetail.getAmountPaid()));
        moneyBuilder.append(String.format(activity.getString(R.string.paid_pre), numberUnit.get2F()));
        // adjustMoneyIndex marks where the paid text ends, so the two colour spans meet there. The
        // frozen part is appended only when backAmt is positive.
        int adjustMoneyIndex = moneyBuilder.length();
        if (orderDetail.backAmt > 0) {
            numberUnit.set(new BigDecimal(orderDetail.backAmt));
            moneyBuilder.append(String.format(activity.getString(R.string.frozen_money_pre), numberUnit.get2F()));
        }

        SpannableString spannable = new SpannableString(moneyBuilder.toString());
        // The paid part is coloured from offset 3 up to its end. When a frozen part exists, it
        // gets a second colour through to the end of the text.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.base_yellow)), 3, adjustMoneyIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (orderDetail.backAmt > 0)
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_666666)), adjustMoneyIndex, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        payedMoneyView.setText(spannable);
    }

    /**
     * 改价和确定按钮改变
     */
    private void updateAdjustmentButton(boolean isActive) {
        // The tag stores the state for onClick to flip. True is the computed state: adjust label,
        // green style and input row hidden. False is the editing state: confirm label, yellow text
        // and inputs shown.
        adjustmentView.setTag(isActive);
        if (!isActive) {
            adjustmentView.setText(R.string.money_fix_sure);
            adjustmentView.setBackgroundResource(R.drawable.bg_red_stroke_white_solid_radius);
            adjustmentView.setTextColor(ContextCompat.getColor(activity, R.color.base_yellow));
            activity.findViewById(R.id.moneyInputLayout).setVisibility(View.VISIBLE);
        } else {
            adjustmentView.setText(R.string.money_fix_adjustment);
            adjustmentView.setBackgroundResource(R.drawable.bg_green_stroke_white_solid_radius);
            adjustmentView.setTextColor(ContextCompat.getColor(activity, R.color.base_green));
            activity.findViewById(R.id.moneyInputLayout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adjustmentMoneyTView:
                // Going from computed to editing only swaps the button and shows the inputs. Going
                // from editing back to computed recomputes the preview from the fields.
                updateAdjustment(!((Boolean) v.getTag()));
                break;
        }
    }

    @Override
    public void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(EditText editText, Editable s) {
        // Filling one field clears the other. Clearing does not bounce back, because the cleared
        // field's own callback sees a length of 0.
        if (s.length() > 0) {
            if (editText == plusEdit)
                minusEdit.setText("");
            else
                plusEdit.setText("");
        }
    }

    @Override
    public void onIntegerExceed(EditText editText, Editable s, int max) {
        if (editText == plusEdit) {
        }
    }

    @Override
    public void onMaxExceed(EditText editText, Editable s, double max) {
        if (editText == plusEdit) {
        }
    }

    @Override
    public void onMinExceed(EditText editText, Editable s, double min) {
        if (editText == plusEdit) {
        }
    }
}

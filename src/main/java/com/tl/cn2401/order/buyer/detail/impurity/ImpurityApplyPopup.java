/*
 * Shows a full-width bottom popup that collects an impurity deduction amount and a description,
 * and dims the host activity while it is visible. Callers set the total amount, which also caps
 * the amount field at one cent below the total. They may prefill the amount and text, attach an
 * ApplyListener, and then call show. The confirm button passes the parsed amount and the trimmed
 * text to the listener but does not dismiss, so the listener decides whether the popup closes.
 * Every dismissal restores the window opacity and notifies onDismissed.
 */
package com.tl.cn2401.order.buyer.detail.impurity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.widget.FJEditTextCount;
import com.tl.commonlibrary.ui.widget.NumberEditText;

/**
 * 杂质
 */
public class ImpurityApplyPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Cast to Activity in show and on dismissal, so the popup must be built with an Activity
     * context.
     */
    private Context context;
    private TextView totalMoneyView;
    private NumberEditText moneyEdit;
    private FJEditTextCount contentEdit;
    private ApplyListener listener;
    /**
     * totalAmount is kept so the listener can read it back through getTotalAmount for its
     * upper-bound check.
     */
    private double totalAmount, decAmount;

    public ImpurityApplyPopup(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_impurity_apply, null, false);
        setContentView(contentView);
        contentView.findViewById(R.id.cancelBtn).setOnClickListener(this);
        contentView.findViewById(R.id.sureBtn).setOnClickListener(this);
        totalMoneyView = (TextView) contentView.findViewById(R.id.totalMoneyTView);
        moneyEdit = (NumberEditText) contentView.findViewById(R.id.impurityMoneyEText);
        contentEdit = (FJEditTextCount) contentView.findViewById(R.id.impurityContentEText);

        // Configures the description editor with a 300-character limit and the popup's hint and
        // text size; applyConfig comes last in the chain.
        contentEdit.setMinHeight(150).setMaxCount(300).setCountType("Percentage")
                .setHint(context.getString(R.string.impurity_apply_content_hint))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base_28px))
                .applyConfig();


        // A background drawable is set, outside touches are disabled and the popup is focusable,
        // so outside taps do not close it and key input reaches its fields.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.upDownAnim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied in show before the listener is told.
                DeviceUtils.setWindowAlpha((Activity) ImpurityApplyPopup.this.context, 1);
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
        NumberUnit numberUnit = new NumberUnit(totalAmount);
        if (totalMoneyView != null) {
            totalMoneyView.setText(String.format(context.getString(R.string.impurity_goods_money_pre),
                    numberUnit.get2F()));
        }
        if (moneyEdit != null) {
            // The field maximum is the total minus 0.01. For example, a total of 100 gives
            // "99.99". A total of 0 gives -0.01, which is negative, so the maximum becomes "0".
            String max = numberUnit.minus(0.01).setFormatDot(false).get2F();
            boolean rightMaxValue = !(MoneyCalculator.toDouble(max) < 0);
            if (!rightMaxValue) {
                max = "0";
            }
            moneyEdit.setMaxValue(max);
        }
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setDecAmount(double amount) {
        this.decAmount = amount;
        NumberUnit unit = new NumberUnit(amount);
        if (moneyEdit != null) {
            // Moves the caret to the end of the prefilled amount so typing continues after it.
            moneyEdit.setText(unit.get2F());
            moneyEdit.setSelection(moneyEdit.length());
        }
    }

    public void setInfo(String content) {
        if (contentEdit != null) {
            contentEdit.setText(content);
        }
    }

    public void setListener(ApplyListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Dims the activity before the popup appears. The dismiss listener restores it.
        DeviceUtils.setWindowAlpha((Activity) context, 0.5f);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.sureBtn: {
                if (listener != null) {
                    // Text that is not a number, such as an empty field, is replaced by "-1". This
                    // keeps Double.parseDouble from failing and lets the listener reject the value
                    // as negative.
                    String moneyString = moneyEdit.getText().toString().trim();
                    if (!MoneyCalculator.isNumber(moneyString)) {
                        moneyString = "-1";
                    }
                    listener.onApply(Double.parseDouble(moneyString), contentEdit.getText().toString().trim());
                }
            }
            break;
        }
    }

    /**
     * Receives confirm presses with the entered values, and dismissals from any cause.
     */
    public interface ApplyListener {
        void onDismissed();

        void onApply(double money, String content);
    }
}

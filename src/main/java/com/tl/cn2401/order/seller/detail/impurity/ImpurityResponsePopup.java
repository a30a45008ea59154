/*
 * Shows a full-width bottom popup with the goods total, the claimed impurity deduction and its
 * description, offering cancel and confirm. showAt dims the host activity to half alpha, and the
 * dismiss listener restores full alpha and forwards onDismiss, so every way of closing undoes the
 * dimming. The amounts are stored as well as displayed so that callers can read back exactly what
 * was shown.
 */
package com.tl.cn2401.order.seller.detail.impurity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.NumberUnit;

public class ImpurityResponsePopup extends PopupWindow implements View.OnClickListener {

    public interface ImpurityPopupListener {
        void onDismiss();

        void onCancel();

        void onConfirm();
    }

    /**
     * Cast to Activity for the dimming calls, so the popup must be created with an Activity
     * context.
     */
    private Context context;
    private ImpurityPopupListener listener;
    private TextView totalMoneyView;
    private TextView impurityMoneyView;
    private TextView impurityContentView;

    private double totalAmount;
    private double impurityAmount;

    public ImpurityResponsePopup(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context)
                .inflate(R.layout.pop_impurity_response, null, false);
        setContentView(view);

        view.findViewById(R.id.cancelBtn).setOnClickListener(this);
        view.findViewById(R.id.sureBtn).setOnClickListener(this);
        totalMoneyView = (TextView) view.findViewById(R.id.totalMoneyTView);
        impurityMoneyView = (TextView) view.findViewById(R.id.impurityMoneyTView);
        impurityContentView = (TextView) view.findViewById(R.id.impurityContentTView);

        // Outside touches do not dismiss the popup. It is focusable, so it takes key input such as
        // back.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.upDownAnim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setWindowAlpha((Activity) ImpurityResponsePopup.this.context, 1.0f);
                if(listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;

        NumberUnit number = new NumberUnit(totalAmount);
        if (totalMoneyView != null) {
            // The formatted amount goes into the format string resource as its argument. The
            // stored value, not the text, is what getTotalAmount returns.
            totalMoneyView.setText(String.format(context.getString(R.string.impurity_goods_money_pre), number.get2F()));
        }
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getImpurityAmount() {
        return impurityAmount;
    }

    /**
     * Stores the raw amount for getImpurityAmount and displays it after a fixed prefix.
     */
    public void setImpurityAmount(double impurityAmount) {
        this.impurityAmount = impurityAmount;

        NumberUnit number = new NumberUnit(impurityAmount);
        if (impurityMoneyView != null) {
            String pre = context.getString(R.string.impurity_apply_money);
            SpannableString ss = new SpannableString(pre + "￥" + number.get2F());
            // Colors only the "￥" and the amount. With a 4-character prefix and a 6-character
            // "￥12.34", the span runs from index 4 to 10.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_yellow)),
                    pre.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            impurityMoneyView.setText(ss);
        }
    }

    public void setImpurityContent(String content) {
        if (impurityContentView != null) {
            impurityContentView.setText(content);
        }
    }

    public void setListener(ImpurityPopupListener listener) {
        this.listener = listener;
    }

    /**
     * Dims before showing. The matching restore lives in the dismiss listener set in the
     * constructor, not in a dismiss override.
     */
    public void showAt(View anchor) {
        DeviceUtils.setWindowAlpha((Activity) (this.context), 0.5f);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                // Dismisses before notifying, so the dimming is undone and onDismiss has fired
                // before onCancel runs.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.sureBtn:
                // Confirm leaves the popup open and the listener decides when to dismiss it.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }
}

/*
 * Bottom sheet for choosing a payment channel and launching it. It is built only through Builder,
 * which passes the pay listener, type listener and amount into a fresh instance. display dims the
 * activity window and shows the chosen channel rows. A tap dismisses the sheet, records the
 * channel as 0, 1 or 2 and tells the type listener. The pay methods then hand order data to the
 * PayEntrance from PluginManager and do nothing when none is present.
 */
package com.tl.libpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.FloatRange;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.beans.ABCPayBean;
import com.tl.commonlibrary.ui.beans.AliPayBean;
import com.tl.libmanager.PayEntrance;
import com.tl.libmanager.PluginManager;

public class PayPopupWindow extends PopupWindow implements View.OnClickListener {
    private double payMoney = 0;
    private boolean showWx = true;
    private boolean showAli = true;
    private boolean showAbc = true;
    private TextView payMoneyView;
    private View wxLayout;
    private View aliLayout;
    private View abcLayout;
    private Activity activity;
    private PayTypeListener listener;
    /**
     * 0 for WeChat, 1 for Alipay, 2 for ABC. It stays 0 until a channel button is tapped and is
     * not reset by a cancel.
     */
    private int selectedType;

    /**
     * Passed to payAli and payABCResult so that SDK outcomes reach it as onSuccess or onFailed.
     */
    private PayEntrance.PayListener payListener;

    /**
     * Private, so instances come only from Builder.build. Outside touches do not dismiss the
     * popup, and the dismiss listener undoes the dimming from display by restoring the activity
     * window alpha to 1.
     */
    private PayPopupWindow(Activity activity1) {
        this.activity = activity1;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = LayoutInflater.from(activity1).inflate(R.layout.pop_pay, null, false);
        setContentView(root);
        root.findViewById(R.id.wxBtn).setOnClickListener(this);
        root.findViewById(R.id.aliBtn).setOnClickListener(this);
        root.findViewById(R.id.abcBtn).setOnClickListener(this);

        root.findViewById(R.id.cancelBtn).setOnClickListener(this);
        wxLayout = root.findViewById(R.id.wxLayout);
        aliLayout = root.findViewById(R.id.aliLayout);
        abcLayout = root.findViewById(R.id.abcLayout);
        payMoneyView = (TextView) root.findViewById(R.id.payMoneyTView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.upDownAnim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setWindowAlpha(activity, 1f);
            }
        });
    }

    private void setPayListener(PayEntrance.PayListener listener) {
        this.payListener = listener;
    }

    public int getSelectedType() {
        return selectedType;
    }

    private void setTypeListener(PayTypeListener listener) {
        this.listener = listener;
    }


    /**
     * Clamps negatives to 0, so -3 shows as a zero amount. The span starts at index 1, so the
     * prefix character keeps the default size and only the digits are drawn at 28sp.
     */
    private void setPayMoney(double money) {
        this.payMoney = money < 0 ? 0 : money;
        if (payMoneyView != null) {
            String result = "\uffe5" + new NumberUnit(payMoney).get2F();
            SpannableString ss = new SpannableString(result);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(28, true);//设置字体大小 true表示单位是sp
            ss.setSpan(ass, 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            payMoneyView.setText(ss);
        }
    }

    /**
     * Sets all three rows on every call, so a false flag hides a row that an earlier call left
     * visible.
     */
    public void display(View anchor, boolean showWx, boolean showAli, boolean showAbc) {

        DeviceUtils.setWindowAlpha(activity, 0.5f);
        setWxVisible(showWx);
        setAliVisible(showAli);
        setAbcVisible(showAbc);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }


    /**
     * payListener is not passed on this path, unlike payAlipay.
     */
    public void payWechat(String partnerId,String prepayId,String nonceStr,String timestamp,String sign) {
        PayEntrance payEntrance = PluginManager.get().getPayEntrance();
        if(payEntrance != null)
            payEntrance.payWX(activity,partnerId, prepayId, nonceStr, timestamp, sign);
    }

    /**
     * A null order is ignored silently, so no listener callback is made.
     */
    public void payAlipay(AliPayBean orderInfo) {
        if (orderInfo == null) return;
        PayEntrance payEntrance = PluginManager.get().getPayEntrance();
        if(payEntrance != null)
            payEntrance.payAli(activity,orderInfo.getAppendUrl(), payListener);

    }
    public void payAbc(ABCPayBean orderInfo) {
        PayEntrance payEntrance = PluginManager.get().getPayEntrance();
        if(payEntrance != null)
            payEntrance.payABC(activity, orderInfo.getTokenId());
    }
    /**
     * Returns false when no PayEntrance is registered; otherwise returns the entrance's answer and
     * lets it report through payListener.
     */
    public boolean handleAbcResult(Intent intent) {
        PayEntrance payEntrance = PluginManager.get().getPayEntrance();
        if(payEntrance != null)
            return payEntrance.payABCResult(intent, payListener);
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dimming is undone before the listener runs, even when the
        // listener opens another window.
        dismiss();
        int id = v.getId();
        // the cancel button only dismisses the popup
        if (id == R.id.wxBtn) {
            selectedType = 0;
            if (listener != null)
                listener.onPayTypeSelected(v, selectedType);
        } else if (id == R.id.aliBtn) {
            selectedType = 1;
            if (listener != null)
                listener.onPayTypeSelected(v, selectedType);
        } else if (id == R.id.abcBtn) {
            selectedType = 2;
            if (listener != null)
                listener.onPayTypeSelected(v, selectedType);
        }
    }

    /**
     * Keeps the flag and the row visibility in step; GONE removes the row from the layout rather
     * than leaving a blank gap.
     */
    public void setWxVisible(boolean show) {
        this.showWx = show;
        wxLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAliVisible(boolean show) {
        this.showAli = show;
        aliLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isAbcVisible() {
        return showAbc;
    }

    public void setAbcVisible(boolean show) {
        this.showAbc = show;
        abcLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public interface PayTypeListener {
        void onPayTypeSelected(View v, int type);
    }

    public static class Builder {
        private Activity activity;
        private PayTypeListener typeListener;
        private PayEntrance.PayListener payListener;
        private double payMoney;

        public Builder(Activity act) {
            this.activity = act;
        }

        public Builder setPayListener(PayEntrance.PayListener listener) {
            this.payListener = listener;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained.
         */
        public void setTypeListener(PayTypeListener typeListener) {
            this.typeListener = typeListener;
        }

        public Builder setPayMoney(@FloatRange(from = (double) 0, fromInclusive = true) double money) {
            this.payMoney = money;
            return this;
        }

        /**
         * Each build makes a new popup and copies the current values in; later changes to the
         * builder do not reach popups already built.
         */
        public PayPopupWindow build() {
            PayPopupWindow popup = new PayPopupWindow(activity);
            popup.setPayListener(payListener);
            popup.setTypeListener(typeListener);
            popup.setPayMoney(payMoney);
            return popup;
        }
    }
}

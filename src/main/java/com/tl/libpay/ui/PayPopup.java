/*
 * Shows a bottom sheet that lets the user choose WeChat, Alipay, ABC, wallet balance or the
 * payment-help entry. It reports the choice through PayTypeListener as a number (0, 1, 2, 3 or
 * 10000), which callers later read with getPayType. Instances come only from Builder, which copies
 * in the amount, listeners and login flag. show sets which rows are visible, fixes the dividers,
 * dims the window and, for logged-in users, loads the wallet so the balance row can be enabled;
 * the loaded wallet is kept as that row's tag for the click checks. payWX, payAli, payABC and
 * handleABCResult pass launch data and results to the PayEntrance from PluginManager.
 */
package com.tl.libpay.ui;

import retrofit2.Call;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.FloatRange;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.ABCPayBean;
import com.tl.commonlibrary.ui.beans.AliPayBean;
import com.tl.commonlibrary.ui.beans.WalletBean;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.PayEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.R;
import com.tl.libpay.network.Net;

/**
 * 支付方式选择
 */
public class PayPopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View wxLayout, aliLayout, abcLayout;
    private View balanceLayout;
    private TextView balanceText;
    private View balanceLoading;
    private View payHelpLayout;
    private TextView payMoneyView;

    /**
     * 0微信，1支付宝，2农行，3余额，10000帮钱
     */
    private int payType;
    /**
     * Amount to pay, never negative after setTotalFee; it is compared with the wallet balance both
     * when the balance row is enabled and when a balance payment is accepted.
     */
    private double totalFee = 0;

    /**
     * Remembered flags read by updateLineVisibility and loadBalance; each setter changes its flag
     * together with the row's visibility.
     */
    private boolean wxVisible = true;
    private boolean aliVisible = true;
    private boolean abcVisible = true;
    private boolean balanceVisible = true;
    private boolean payHelpVisible = false;

    /**
     * When true, every row except cancel first asks PluginManager to check login, and closes the
     * popup if that check fails.
     */
    private boolean needLogin = false;

    /**
     * setPayListener and setAmount return the builder, but setPayTypeListener and setNeedLogin
     * return void, so they must be called as separate statements.
     */
    public static class Builder {

        private Activity activity;
        private double amount;
        private PayTypeListener payTypeListener;
        private PayEntrance.PayListener payListener;
        private boolean needLogin = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPayListener(PayEntrance.PayListener payListener) {
            this.payListener = payListener;
            return this;
        }

        public void setPayTypeListener(PayTypeListener payTypeListener) {
            this.payTypeListener = payTypeListener;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public Builder setAmount(@FloatRange(from = 0) double amount) {
            this.amount = amount;
            return this;
        }

        /**
         * build passes every value through the private setters; a builder with no amount set shows
         * 0.
         */
        public PayPopup build() {
            PayPopup popup = new PayPopup(activity);
            popup.setPayListener(payListener);
            popup.setPayTypeListener(payTypeListener);
            popup.setTotalFee(amount);
            popup.setNeedLogin(needLogin);
            return popup;
        }

    }

    private PayEntrance.PayListener payListener;
    private PayTypeListener payTypeListener;


    /**
     * The constructor is private, so only Builder creates popups; the content fills the screen
     * width and wraps its height.
     */
    private PayPopup(Activity activity) {
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        final View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_pay, null, false);
        setContentView(contentView);

        contentView.findViewById(R.id.cancelBtn).setOnClickListener(this);
        wxLayout = contentView.findViewById(R.id.wxLayout);
        aliLayout = contentView.findViewById(R.id.aliLayout);
        abcLayout = contentView.findViewById(R.id.abcLayout);
        balanceLayout = contentView.findViewById(R.id.balanceLayout);
        balanceText = (TextView) contentView.findViewById(R.id.balanceBtn);
        balanceLoading = contentView.findViewById(R.id.balanceLoadingPBar);
        payHelpLayout = contentView.findViewById(R.id.payHelpLayout);

        wxLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        abcLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        payHelpLayout.setOnClickListener(this);

        line01 = contentView.findViewById(R.id.line01);
        line02 = contentView.findViewById(R.id.line02);
        payMoneyView = (TextView) contentView.findViewById(R.id.payMoneyTView);

        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside do not close the popup, while being focusable lets it receive key events
        // such as back.
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.upDownAnim);

        // show dims the activity window to 0.5; every dismissal, whatever its cause, restores it
        // to 1.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setWindowAlpha(activity, 1);
            }
        });
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    private void setPayListener(PayEntrance.PayListener payListener) {
        this.payListener = payListener;
    }

    private void setPayTypeListener(PayTypeListener payTypeListener) {
        this.payTypeListener = payTypeListener;
    }

    /**
     * Holds 0 until a row is chosen, which is the same value WeChat uses.
     */
    public int getPayType() {
        return payType;
    }

    /**
     * Negative amounts become 0. The size span starts at index 1, so the leading ￥ keeps the text
     * view's size and only the digits are drawn at 28 dp.
     */
    private void setTotalFee(double totalFee) {
        this.totalFee = totalFee < 0 ? 0 : totalFee;
        if (payMoneyView != null) {
            SpannableString ss = new SpannableString("￥" + new NumberUnit(this.totalFee).get2F());
            ss.setSpan(new AbsoluteSizeSpan(28, true), 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            payMoneyView.setText(ss);
        }
    }

    public double getTotalFee() {
        return totalFee;
    }

    /**
     * The visibility flags must be applied before updateLineVisibility, which reads them, and
     * before loadBalance, which only runs when the balance row is visible.
     */
    public void show(View root, boolean wxVisible, boolean aliVisible, boolean abcVisible, boolean balanceVisible, boolean payHelpVisible) {
        DeviceUtils.setWindowAlpha(activity, 0.5f);
        // 显示窗口
        setWxVisible(wxVisible);
        setAliVisible(aliVisible);
        setAbcVisible(abcVisible);
        setBalanceVisible(balanceVisible);
        setPayHelpVisible(payHelpVisible);
        updateLineVisibility();

        showAtLocation(root, Gravity.BOTTOM, 0, 0);

        loadBalance();
    }

    /**
     * While the wallet request runs, the balance text is disabled and the spinner shown. The text
     * is enabled only when the user holds app:balancePay, the wallet is not frozen, balance pay is
     * allowed, a payment password is set and the amount does not exceed the balance, so an amount
     * equal to the balance still qualifies.
     */
    private void loadBalance() {
        if (UserSession.isLoggedIn() && balanceVisible) {
            balanceText.setEnabled(false);
            balanceLoading.setVisibility(View.VISIBLE);
            Net.wallet(false, new RequestListener<BaseBean<WalletBean>>() {
                @Override
                public void onSuccess(Call<BaseBean<WalletBean>> call, BaseBean<WalletBean> response) {
                    WalletBean walletBean = response.data;
                    if (walletBean != null) {
                        balanceText.setText(activity.getString(R.string.pay_way_balance, new NumberUnit(walletBean.getBalance()).get2F()));
                        balanceText.setEnabled(false);
                        if (UserSession.hasAuthority("app:balancePay") && !walletBean.isFreeze()
                                && walletBean.canBalancePay() && walletBean.isSetPayPassword()
                                && !(totalFee > walletBean.getBalance())) {
                            balanceText.setEnabled(true);
                        }
                    }
                    // The wallet, or null if none came back, is stored as the row's tag for
                    // onClick, so a tap before the response arrives does nothing.
                    balanceLayout.setTag(walletBean);
                    balanceLoading.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(Call call, ErrorResponse error) {
                    balanceLoading.setVisibility(View.GONE);
                    // On failure the spinner hides, and the popup closes only when
                    // error.isTokenValid() is true.
                    if (error.isTokenValid()) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Each launch method does nothing when PluginManager has no pay entrance.
     */
    public void payWX(String partnerId, String prepayId, String packageValue, String timestamp, String sign) {
        final PayEntrance payEntrance = PluginManager.get().getPayEntrance();
        if (payEntrance != null) {
            payEntrance.payWX(activity, partnerId, prepayId, packageValue, timestamp, sign);
        }
    }

    /**
     * A null Alipay bean returns before the entrance is looked up.
     */
    public void payAli(AliPayBean payValue) {
        if (payValue == null) {
            return;
        }
        final PayEntrance payEntrance = PluginManager.get().getPayEntrance();
        if (payEntrance != null) {
            payEntrance.payAli(activity, payValue.getAppendUrl(), payListener);
        }
    }

    public void payABC(ABCPayBean payValue) {
        final PayEntrance payEntrance = PluginManager.get().getPayEntrance();
        if (payEntrance != null) {
            payEntrance.payABC(activity, payValue.getTokenId());
        }
    }

    /**
     * Returns the entrance's verdict on an ABC activity result, or false when there is no
     * entrance; PayController2 stores the value as its finished flag.
     */
    public boolean handleABCResult(Intent data) {
        final PayEntrance payEntrance = PluginManager.get().getPayEntrance();
        if (payEntrance != null) {
            return payEntrance.payABCResult(data, payListener);
        }
        return false;
    }

    /**
     * The WeChat, Alipay and ABC rows close the popup before reporting. The balance row closes
     * only inside payBalance, after its checks pass, and the help row reports 10000 without
     * closing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            dismiss();
        } else if (id == R.id.wxLayout) {
            if (needLogin && !PluginManager.get().checkLogin(activity)) {
                dismiss();
                return;
            }
            dismiss();
            payType = 0;
            if (payTypeListener != null) {
                payTypeListener.onPayTypeSelected(v, payType);
            }
        } else if (id == R.id.aliLayout) {
            if (needLogin && !PluginManager.get().checkLogin(activity)) {
                dismiss();
                return;
            }
            dismiss();
            payType = 1;
            if (payTypeListener != null) {
                payTypeListener.onPayTypeSelected(v, payType);
            }
        } else if (id == R.id.abcLayout) {
            if (needLogin && !PluginManager.get().checkLogin(activity)) {
                dismiss();
                return;
            }
            dismiss();
            payType = 2;
            if (payTypeListener != null) {
                payTypeListener.onPayTypeSelected(v, payType);
            }
        } else if (id == R.id.balanceLayout) {
            if (needLogin && !PluginManager.get().checkLogin(activity)) {
                dismiss();
                return;
            }
            // Only a WalletBean tag set by loadBalance allows balance payment; when there is no
            // tag, the tap is ignored.
            Object obj = balanceLayout.getTag();
            if (obj != null && obj instanceof WalletBean) {
                payBalance(v, (WalletBean) obj);
            }
        } else if (id == R.id.payHelpLayout) {
            if (needLogin && !PluginManager.get().checkLogin(activity)) {
                dismiss();
                return;
            }
            payType = 10000;
            if (payTypeListener != null) {
                payTypeListener.onPayTypeSelected(v, payType);
            }
        }
    }

    /**
     * Checks run in this order: authority, frozen, allowed, password, amount. The first failure
     * shows a toast and keeps the popup open, with two exceptions: a missing password closes it
     * and opens password setup when a main app entrance exists, and an amount above the balance
     * returns silently.
     */
    private void payBalance(View v, WalletBean obj) {
        if (!UserSession.hasAuthority("app:balancePay")) {
            CommonUtils.showToast(R.string.power_limited);
            return;
        }
        if (obj.isFreeze()) {
            CommonUtils.showToast(activity.getString(R.string.pay_balance_freeze));
            return;
        }
        if (!obj.canBalancePay()) {
            CommonUtils.showToast(activity.getString(R.string.pay_pot_balance_forbidden));
            return;
        }
        if (!obj.isSetPayPassword()) {
            if (PluginManager.get().getMainAppEntrance() != null) {
                dismiss();
                PluginManager.get().getMainAppEntrance().startPaymentPasswordSet(activity);
            }
            return;
        }
        if (totalFee > obj.getBalance()) {
            return;
        }

        this.dismiss();
        payType = 3;
        if (payTypeListener != null) {
            payTypeListener.onPayTypeSelected(v, payType);
        }
    }

    public void setWxVisible(boolean wxVisible) {
        this.wxVisible = wxVisible;
        wxLayout.setVisibility(wxVisible ? View.VISIBLE : View.GONE);
    }

    public void setAliVisible(boolean aliVisible) {
        this.aliVisible = aliVisible;
        aliLayout.setVisibility(aliVisible ? View.VISIBLE : View.GONE);
    }

    public boolean getAbcVisible() {
        return abcVisible;
    }

    public void setAbcVisible(boolean abcVisible) {
        this.abcVisible = abcVisible;
        abcLayout.setVisibility(abcVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Also hides the spinner; loadBalance shows it again when it starts a request.
     */
    public void setBalanceVisible(boolean balanceVisible) {
        this.balanceVisible = balanceVisible;
        balanceLayout.setVisibility(balanceVisible ? View.VISIBLE : View.GONE);
        balanceLoading.setVisibility(View.GONE);
    }

    /**
     * 帮钱支付入口
     */
    public void setPayHelpVisible(boolean payHelpVisible) {
        this.payHelpVisible = payHelpVisible;
        payHelpLayout.setVisibility(this.payHelpVisible ? View.VISIBLE : View.GONE);
    }

    private View line01;
    private View line02;

    /**
     * line01 shows when WeChat is visible together with Alipay or ABC, and line02 when ABC is
     * visible together with Alipay or WeChat. For example, Alipay and ABC without WeChat leave
     * line01 hidden and line02 shown.
     */
    private void updateLineVisibility() {
        if (wxVisible && (aliVisible || abcVisible)) {
            line01.setVisibility(View.VISIBLE);
        } else {
            line01.setVisibility(View.GONE);
        }

        if (abcVisible && (aliVisible || wxVisible)) {
            line02.setVisibility(View.VISIBLE);
        } else {
            line02.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the tapped row and its pay-type number.
     */
    public interface PayTypeListener {

        void onPayTypeSelected(View contentView, int payType);

    }

}

/*
 * Shows the current user's wallet, with the balance, the wallet status and entry points to
 * withdrawal, bills, the bank card and payment settings. The start method opens the screen only
 * when the user has the wallet permission. loadWallet hides the content, fetches the wallet from
 * the server, renders it and then fades the content back in. The fetched WalletBean is kept in the
 * wallet field, and onClick uses it to decide where each button leads. Any WalletEvent posted on
 * the event bus triggers a fresh load.
 */
package com.tl.cn2401.user.wallet;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserManager;
import com.tl.cn2401.user.wallet.bank.AddBankActivity;
import com.tl.cn2401.user.wallet.bank.MyBankActivity;
import com.tl.cn2401.user.wallet.bill.BillActivity;
import com.tl.cn2401.user.wallet.payment.PaymentSetActivity;
import com.tl.cn2401.user.wallet.payment.PaymentVerifyPwdActivity;
import com.tl.cn2401.user.wallet.withdraw.WithdrawCash194Activity;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.AnimationHelper;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.WalletBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钱包首页
 */
public class WalletActivity extends BaseFragmentActivity {
    /**
     * 余额
     */
    private TextView balanceView;
    /**
     * 钱包状态
     */
    private TextView statusView;
    /**
     * 钱包
     */
    private WalletBean wallet;

    public static void start(Context context) {
        // Without the "app:walletMember" permission only a toast is shown, and the activity is not
        // started.
        if (UserManager.hasPermission("app:walletMember")) {
            context.startActivity(new Intent(context, WalletActivity.class));
        } else {
            CommonUtils.showToast(R.string.power_limited);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet);
        // Registration lets event() receive WalletEvent posts from the bank screens, such as code
        // 4 from AddBankActivity after a card is saved and code 6 from MyBankActivity when card
        // info is missing.
        EventBusHelper.register(this);
        getTitleBar().setCenterTextSize(18);
        getTitleBar().setBackgroundResource(R.color.transparent);
        setTitle(getString(R.string.wallet_title));

        balanceView = (TextView) findViewById(R.id.balanceTView);
        statusView = (TextView) findViewById(R.id.statusTView);

        findViewById(R.id.withdrawBtn).setOnClickListener(this);
        findViewById(R.id.billBtn).setOnClickListener(this);
        findViewById(R.id.bankBtn).setOnClickListener(this);
        findViewById(R.id.paySettingBtn).setOnClickListener(this);

        loadWallet();
    }

    private void loadWallet() {
        // Content stays hidden until a response arrives with data, so no empty or stale values
        // show. If the request fails or the data is null, nothing is revealed.
        setViewsVisibility(View.INVISIBLE);
        Net.wallet(new RequestListener<BaseBean<WalletBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<WalletBean>> call, BaseBean<WalletBean> response) {
                // When data is null, the wallet field keeps its previous value, which is null on
                // the first load. That keeps onClick inert.
                if (response.data != null) {
                    wallet = response.data;
                    String balanceStr = "￥" + new NumberUnit(wallet.getBalance()).get2F();
                    SpannableString balanceSpan = new SpannableString(balanceStr);
                    // The span covers index 0 to 1, which is only the "￥" prefix. For example,
                    // "￥12.50" gets an 18dp currency sign, and the digits keep the layout's text
                    // size.
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
                    balanceSpan.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    balanceView.setText(balanceSpan);
                    // The button is only greyed out, not disabled. A click still reaches onClick,
                    // which shows the reason in a toast.
                    if (!wallet.canCashWithdrawal()) {
                        findViewById(R.id.withdrawBtn).setBackgroundColor(0xFFF4F4F4);
                    }
                    updateStatus(wallet);
                    setViewsVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(Call<BaseBean<WalletBean>> call, ErrorResponse response) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(WalletEvent event) {
        // Every WalletEvent code reloads the wallet, whatever its value.
        loadWallet();
    }

    private void setViewsVisibility(int visibility) {
        statusView.setVisibility(visibility);
        balanceView.setVisibility(visibility);
        findViewById(R.id.balanceTitleTView).setVisibility(visibility);
        findViewById(R.id.withdrawBtn).setVisibility(visibility);
        findViewById(R.id.menuView).setVisibility(visibility);

        // The fade-in runs only when showing. Hiding is immediate.
        if (visibility == View.VISIBLE) {
            AnimationHelper.fadeIn(statusView);
            AnimationHelper.fadeIn(balanceView);
            AnimationHelper.fadeIn(findViewById(R.id.balanceTitleTView));
            AnimationHelper.fadeIn(findViewById(R.id.withdrawBtn));
            AnimationHelper.fadeIn(findViewById(R.id.menuView));
        }
    }

    /**
     * 更新钱包状态
     */
    private void updateStatus(WalletBean wallet) {
        // The unknown text is the fallback when the wallet is neither normal nor frozen.
        int resId = R.string.wallet_status_unknown;
        if (wallet.isNormal()) {
            resId = R.string.wallet_status_normal;
        } else if (wallet.isFreeze()) {
            resId = R.string.wallet_status_freeze;
        }
        String text = getString(R.string.wallet_status, getString(resId));
        SpannableString span = new SpannableString(text);
        // The colour runs from character index 5 to the end. The formatted wallet_status text must
        // therefore have at least five characters before the status value, or setSpan would throw.
        span.setSpan(new ForegroundColorSpan(0xFFFFF000), 5, span.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        statusView.setText(span);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until the first successful load has set the wallet.
        if (wallet == null) {
            return;
        }
        switch (v.getId()) {
            // The checks run in a fixed order: frozen, withdrawal closed, no payment password, no
            // bank card. The withdrawal screen opens only when all of them pass.
            case R.id.withdrawBtn:
                if (wallet.isFreeze()) {
                    CommonUtils.showToast(getString(R.string.wallet_withdraw_freeze_hint));
                } else if (!wallet.canCashWithdrawal()) {
                    CommonUtils.showToast(getString(R.string.wallet_withdraw_closed_hint));
                } else if (!wallet.isSetPayPassword()) {
                    // The call passes whether a bank card is still missing, plus the withdrawal
                    // activity as the destination, so the flow can continue toward withdrawal
                    // after the password is set.
                    PaymentVerifyPwdActivity.startWithDest(context, !wallet.isSetBankCard(),
                            WithdrawCash194Activity.class.getName());
                    CommonUtils.showToast(getString(R.string.wallet_withdraw_premise_set_payment_pwd));
                } else if (!wallet.isSetBankCard()) {
                    // AddBankActivity opens the named destination after a successful save, so the
                    // user lands on the withdrawal screen.
                    AddBankActivity.startForDestination(context, WithdrawCash194Activity.class.getName());
                    CommonUtils.showToast(getString(R.string.wallet_withdraw_premise_set_add_bank));
                } else {
                    WithdrawCash194Activity.start(context);
                }
                break;

            case R.id.billBtn:
                BillActivity.start(context);
                break;

            case R.id.bankBtn:
                if (wallet.isSetBankCard()) {
                    MyBankActivity.start(context);
                } else {
                    // A null destination makes AddBankActivity open MyBankActivity after a
                    // successful save.
                    AddBankActivity.startForDestination(context, null);
                }
                break;

            case R.id.paySettingBtn:
                // The payment settings screen is told whether a payment password already exists.
                PaymentSetActivity.start(context, wallet.isSetPayPassword());
                break;
        }
    }

    @Override
    public void onFragmentTrigger(int action, Bundle data) {

    }
}

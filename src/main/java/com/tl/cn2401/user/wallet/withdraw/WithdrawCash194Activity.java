/*
 * Lets a user who holds the withdraw permission move wallet balance to their bank card. On
 * creation it requests the bank card and the wallet separately. The amount watcher is attached and
 * the content shown only once the wallet arrives, because the balance checks read that wallet.
 * Pressing withdraw checks the typed amount against a minimum of 100 and the balance, asks for the
 * payment password, then submits the withdrawal with the stored card id. On success it opens the
 * result screen, posts a wallet event and closes itself.
 */
package com.tl.cn2401.user.wallet.withdraw;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserManager;
import com.tl.cn2401.user.wallet.WalletEvent;
import com.tl.cn2401.user.wallet.widget.PaymentPwdDialog;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.AnimationHelper;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BankCardBean;
import com.tl.commonlibrary.ui.beans.WalletBean;
import com.tl.commonlibrary.ui.widget.TipDialog;

public class WithdrawCash194Activity extends BaseFragmentActivity {
    private TextView bankNameText;
    private EditText amountEdit;
    private TextView withdrawButton;
    private TextView balanceHintText;
    private TextView disposableButton;
    private WalletBean walletBean;
    private TipDialog tipDialog;
    private PaymentPwdDialog passwordDialog;
    /**
     * Card number as the server formats it; it is shown only on the result screen.
     */
    private String formattedCardNo;
    /**
     * Id of the card to withdraw to; it stays zero until the card request succeeds, and the
     * withdraw button uses that zero as a cue to request the card again.
     */
    private long bankCardId;

    public static void start(Context context) {
        // Users without the permission get a toast and the screen is never opened.
        if (UserManager.hasPermission("app:withdrawCash")) {
            context.startActivity(new Intent(context, WithdrawCash194Activity.class));
        } else {
            CommonUtils.showToast(R.string.power_limited);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_cash_194);
        setTitle(getString(R.string.withdraw_cash_title));

        amountEdit = findViewById(R.id.withdrawCashEText);
        withdrawButton = findViewById(R.id.withdrawBtn);
        bankNameText = findViewById(R.id.bankNameTView);
        balanceHintText = findViewById(R.id.balanceHintTView);
        disposableButton = findViewById(R.id.disposableBtn);

        withdrawButton.setOnClickListener(this);
        disposableButton.setOnClickListener(this);
        // The two requests run independently, so the card may arrive before or after the wallet.
        loadBankCard();
        loadWallet();
    }

    private void loadWallet() {
        showLoading();
        // The content stays hidden if the request fails or returns no data; only the loading
        // indicator is dismissed then.
        findViewById(R.id.contentLayout).setVisibility(View.GONE);
        Net.wallet(new RequestListener<BaseBean<WalletBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<WalletBean>> call, BaseBean<WalletBean> bean) {
                if (bean.data != null) {
                    walletBean = bean.data;
                    // The watcher is bound here, not in onCreate, because updateBalanceHint reads
                    // walletBean, which is null until this point.
                    bindAmountWatcher();
                    findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
                }
                dismissLoading();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorInfo) {
                dismissLoading();
            }
        });
    }

    private void bindAmountWatcher() {
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and unparseable text both count as zero, so the hint always gets a
                // number.
                double money = 0;
                if(s.length() > 0) {
                    try {
                        money = Double.parseDouble(s.toString().trim());
                    } catch (NumberFormatException e) {
                        // incomplete input such as "." counts as zero
                        money = 0;
                    }
                }
                updateBalanceHint(money);
            }
        });
        // Setting the text fires afterTextChanged with empty input, so the usable-balance hint
        // appears at once for an amount of zero.
        amountEdit.setText("");
    }

    private void updateBalanceHint(double money) {
        // Example: with a balance of 500, typing 600 shows the red exceed message and hides the
        // fill-all button; typing 300 shows the gray usable balance to two decimals and keeps the
        // button visible.
        if (money > walletBean.getBalance()) {
            balanceHintText.setText(R.string.withdraw_balance_exceed);
            balanceHintText.setTextColor(ContextCompat.getColor(context, R.color.base_red));
            disposableButton.setVisibility(View.GONE);
        } else {
            balanceHintText.setText(getString(R.string.withdraw_cash_usable_balance, new NumberUnit(walletBean.getBalance()).get2F()));
            balanceHintText.setTextColor(ContextCompat.getColor(context, R.color.base_gray));
            disposableButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadBankCard() {
        Net.findBankInfoBackground(new RequestListener<BaseBean<BankCardBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<BankCardBean>> call, BaseBean<BankCardBean> bean) {
                if (bean.data != null) {
                    formattedCardNo = bean.data.getFormatCardNo();
                    bankCardId = bean.data.getId();
                    // Label is the bank name followed by the card suffix in parentheses.
                    bankNameText.setText(bean.data.getBankName() + "(" + bean.data.getCardNoSuffix() + ")");
                    AnimationHelper.fadeIn(bankNameText);
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorInfo) {
                // On failure bankCardId stays zero, so the next withdraw tap requests the card
                // again.
                showTip(errorInfo.msg);
            }
        });
    }

    private void showPasswordDialog(String money, String paymentTitle) {
        // The dialog is created once and reused. The listener is replaced on every call so that it
        // submits the amount from this call.
        if (passwordDialog == null) {
            passwordDialog = new PaymentPwdDialog(context);
        }
        passwordDialog.setOnPasswordCompleteListener(new PaymentPwdDialog.OnPasswordCompleteListener() {
            @Override
            public void onPasswordComplete(String password) {
                passwordDialog.dismiss();
                withdraw(money, password, bankCardId);
            }
        });
        passwordDialog.show();
        // The earlier entry is cleared and the amount and title are refreshed each time the dialog
        // opens.
        passwordDialog.clearPassword();
        passwordDialog.setMoney(money);
        passwordDialog.setPaymentTitle(paymentTitle);
    }

    private void withdraw(final String amount, String password, long cardId) {
        showProgressDialog(getString(R.string.withdraw_withdrawing), false);
        Net.cashWithdraw(amount, password, cardId, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                // The result screen receives the amount string exactly as typed, together with the
                // formatted card number.
                WithdrawCashResultActivity.start(context, amount, formattedCardNo);
                EventBusHelper.post(new WalletEvent(5));
                dismissProgressDialog();
                // Finishing means the back button does not return to the filled-in form.
                finish();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorInfo) {
                // The screen stays open with the amount still entered, so the user can retry.
                dismissProgressDialog();
                showTip(errorInfo.msg);
            }
        });
    }

    private void showTip(String msg) {
        // A single tip dialog is created lazily and reused; its message is set after it is shown.
        if (tipDialog == null) {
            tipDialog = new TipDialog(context);
        }
        tipDialog.show();
        tipDialog.setMessage(msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity hides the keyboard. The event is still passed on
        // to the default handling.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hiddenKeyboard();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onFragmentTrigger(int requestCode, Bundle args) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disposableBtn:
                // Fills in the whole balance to two decimals and puts the cursor at the end. The
                // watcher then refreshes the hint.
                amountEdit.setText(new NumberUnit(walletBean.getBalance()).setFormatDot(false).get2F());
                amountEdit.setSelection(amountEdit.length());
                break;
            case R.id.withdrawBtn:
                String amount = amountEdit.getText().toString().trim();
                // Checks run in order: format, minimum, balance, card loaded, then password.
                // Example with a balance of 500: "99.99" gets the minimum toast and "600" the
                // exceed toast. "150" before the card has loaded only requests the card again, so
                // the user must tap once more.
                if (MoneyCalculator.isValidAmount(amount)) {
                    double value = MoneyCalculator.parseAmount(amount);
                    if (value < 100) {
                        CommonUtils.showToast(R.string.withdraw_all_limited);
                    } else if (value > walletBean.getBalance()) {
                        CommonUtils.showToast(R.string.withdraw_balance_exceed);
                    } else if (bankCardId == 0) {
                        loadBankCard();
                    } else {
                        showPasswordDialog(amount, getString(R.string.withdraw_cash_payment_title));
                    }
                } else {
                    CommonUtils.showToast(R.string.withdraw_balance_empty);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed and released so that they do not outlive the activity.
        super.onDestroy();

            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }

            if (passwordDialog != null) {
                passwordDialog.dismiss();
                passwordDialog = null;
        }
    }
}

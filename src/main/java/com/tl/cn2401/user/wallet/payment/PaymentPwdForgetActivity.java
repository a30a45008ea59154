/*
 * Lets a logged-in user reset the payment password by proving identity with an SMS code, plus a
 * bank card number and ID number when those rows are shown. onCreate wires the views, shows the
 * masked account, hides the bank and ID rows, then asks the server for bank info, and the reply
 * decides whether those rows appear. The verify button sends a code and starts a 120-second
 * countdown on that button. The confirm button, or the keyboard Send action, validates the input
 * and submits all three values through Net.checkIdInfo. A result of 1 opens PaymentPwdSetActivity
 * in new-password mode and closes this screen.
 */
package com.tl.cn2401.user.wallet.payment;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.CountDownHelper;
import com.tl.commonlibrary.tool.IdCardUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BankCardBean;

/**
 * 找回支付密码
 */
public class PaymentPwdForgetActivity extends BaseFragmentActivity implements CountDownHelper.CountDownListener, TextView.OnEditorActionListener {

    private EditText verifyCodeEdit;
    private EditText bankCardEdit;
    private EditText idEdit;
    private TextView phoneText;
    private TextView verifyBtn;
    private TextView sureBtn;
    /**
     * Created lazily on the first successful code send and reused by later sends, so repeated
     * sends restart the same helper.
     */
    private CountDownHelper countDownTimer;

    /**
     * Nothing is started when UserManager.checkLogin returns true.
     */
    public static void start(Context context) {
        if (UserManager.checkLogin(context)) {
            return;
        }
        context.startActivity(new Intent(context, PaymentPwdForgetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_pwd_forget);
        setTitle(R.string.payment_set_find_payment_pwd);
        verifyCodeEdit = (EditText) findViewById(R.id.verifyCodeEText);
        bankCardEdit = (EditText) findViewById(R.id.bankCardEText);
        idEdit = (EditText) findViewById(R.id.IDEText);
        phoneText = (TextView) findViewById(R.id.phoneTView);
        verifyBtn = (TextView) findViewById(R.id.verifyBtn);
        sureBtn = (TextView) findViewById(R.id.sureBtn);
        // Both buttons route to this activity's onClick, which dispatches by view id.
        sureBtn.setOnClickListener(this);
        verifyBtn.setOnClickListener(this);
        // Each of the three fields forwards its keyboard action to onEditorAction, so pressing
        // Send in any of them behaves like tapping confirm.
        verifyCodeEdit.setOnEditorActionListener(this);
        bankCardEdit.setOnEditorActionListener(this);
        idEdit.setOnEditorActionListener(this);
        phoneText.setText(IdCardUtils.maskMiddle(UserManager.getAccount()));
        // The bank and ID rows start hidden and only loadBankInfo's callbacks reveal them;
        // checkInput reads their visibility, so those fields are required only once shown.
        setBankViewsVisibility(View.GONE);
        loadBankInfo();
    }

    /**
     * Switches the two divider lines and the bank card and ID rows together, so all four always
     * share one visibility state.
     */
    private void setBankViewsVisibility(int visibility) {
        findViewById(R.id.line03).setVisibility(visibility);
        findViewById(R.id.line04).setVisibility(visibility);
        findViewById(R.id.bankCardLayout).setVisibility(visibility);
        findViewById(R.id.idLayout).setVisibility(visibility);
    }

    /**
     * Checks the code, then the bank card, then the ID, and toasts only the first missing value.
     * Hidden rows are skipped: if findBankInfo succeeded without a card number, the rows stay GONE
     * and only the code is required.
     */
    private boolean checkInput() {
        if (verifyCodeEdit.length() <= 0) {
            CommonUtils.showToast(getString(R.string.payment_forget_pwd_verify_code_empty));
            return false;
        }
        if (findViewById(R.id.bankCardLayout).getVisibility() == View.VISIBLE) {
            if (bankCardEdit.length() <= 0) {
                CommonUtils.showToast(getString(R.string.payment_forget_pwd_bind_card_info));
                return false;
            }
        }
        if (findViewById(R.id.idLayout).getVisibility() == View.VISIBLE) {
            if (idEdit.length() <= 0) {
                CommonUtils.showToast(getString(R.string.payment_forget_pwd_id_empty));
                return false;
            }
        }
        return true;
    }

    /**
     * Success with a card number shows the rows and puts the card suffix into the hint. Success
     * with no data or no card number leaves them hidden. A failed request shows them with a
     * fallback hint, so checkInput then requires both card and ID.
     */
    private void loadBankInfo() {
        Net.findBankInfo(new RequestListener() {
            @Override
            public void onSuccess(Call call, Object data) {
                showBankHint(call, (BaseBean<BankCardBean>) data);
            }

            private void showBankHint(Call<BaseBean<BankCardBean>> call, BaseBean<BankCardBean> bean) {
                if (bean.data != null && bean.data.hasCardNo()) {
                    setBankViewsVisibility(View.VISIBLE);
                    bankCardEdit.setHint(getString(R.string.payment_forget_bank_card_hint, bean.data.getCardNoSuffix()));
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                bankCardEdit.setHint(getString(R.string.payment_forget_bank_card_spare_hint));
                setBankViewsVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Requests an SMS code for the account with type code 9, where PaymentVerifyPwdActivity uses
     * 8. The countdown starts only when the server reports success; success, server rejection and
     * request failure all close the dialog through dismissAll.
     */
    private void sendVerifyCode() {
        showProgressDialog(R.string.progress_send_msg, false);
        Net.sendMsg(9, UserManager.getAccount(), new RequestListener() {
            @Override
            public void onSuccess(Call call, Object data) {
                handleSendResult(call, (BaseBean) data);
            }

            private void handleSendResult(Call<BaseBean> call, BaseBean data) {
                if (data.isSuccessful()) {
                    startCountDown();
                    CommonUtils.showToast(R.string.progress_send_msg_success);
                } else {
                    CommonUtils.showToast(R.string.progress_send_msg_failed);
                }
                dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }


    private void submitIdInfo() {
        if (!checkInput()) {
            return;
        }
        showProgressDialog();
        // The code field stays disabled while the check is in flight, and both callbacks re-enable
        // it.
        verifyCodeEdit.setEnabled(false);
        // All values are trimmed. Hidden bank or ID fields are still sent with whatever they
        // contain, normally empty.
        Net.checkIdInfo(UserManager.getAccount(), verifyCodeEdit.getText().toString().trim(), bankCardEdit.getText().toString().trim(), idEdit.getText().toString().trim(), new RequestListener() {
            @Override
            public void onSuccess(Call call, Object data) {
                handleVerifyResult(call, (BaseBean<Double>) data);
            }

            private void handleVerifyResult(Call<BaseBean> call, BaseBean<Double> data) {
                verifyCodeEdit.setEnabled(true);
                dismissProgressDialog();
                // Only a returned value of exactly 1 counts as verified. It opens the set-password
                // screen straight at the new-password step, without the old-password check, and
                // finishes this screen so Back does not return here.
                if (data.data == 1) {
                    PaymentPwdSetActivity.startNewPwd(context);
                    finish();
                } else {
                    CommonUtils.showToast(getString(R.string.payment_forget_pwd_verify_failed));
                }
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                verifyCodeEdit.setEnabled(true);
                dismissProgressDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyBtn:
                sendVerifyCode();
                break;
            case R.id.sureBtn:
                submitIdInfo();
                break;
        }
    }

    @Override
    public void onFragmentTrigger(int fragmentId, Bundle params) {

    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // 120 * 1000 ms gives a 120-second countdown shown on the verify button.
            countDownTimer = new CountDownHelper(120 * 1000);
            countDownTimer.setView(verifyBtn);
            countDownTimer.setListener(this);
        }
        countDownTimer.start();
        // Moves focus to the code field so the user can type the received code at once.
        verifyCodeEdit.requestFocus();
    }

    /**
     * A press that reaches the activity, meaning no child view consumed it, hides the soft
     * keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hiddenKeyboard();
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Send clicks confirm, which runs submitIdInfo; returning false leaves the editor's
        // default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            findViewById(R.id.sureBtn).performClick();
        }
        return false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left, truncated: 119500 ms becomes 119, shown as "119s".
        verifyBtn.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        // Restores the button label when the countdown ends.
        verifyBtn.setText(R.string.send_verify_code);
    }

}

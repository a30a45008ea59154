/*
 * Verifies the user by SMS code before a payment password is created. A code is sent with type
 * code 8, and a successful send starts a 120-second countdown on the send button. The next button
 * is enabled only while the field has text and the countdown helper reports it has started. Next,
 * or the keyboard Send action, checks the code with Net.checkMsg. On success it opens
 * PaymentPwdSetActivity in create mode with the needBindBank and destActivity extras passed on,
 * and finishes.
 */
package com.tl.cn2401.user.wallet.payment;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class PaymentVerifyPwdActivity extends BaseFragmentActivity implements CountDownHelper.CountDownListener, TextView.OnEditorActionListener {

    private TextView phoneText;
    private TextView sendCodeBtn;
    private TextView nextBtn;
    private EditText verifyEdit;
    private CountDownHelper countDownTimer;

    /**
     * Both entry points do nothing when UserManager.checkLogin returns true. start sets no
     * destActivity, so it is read back as null and passed on as null.
     */
    public static void startWithDest(Context context, boolean needBindBank, String destActivity) {
        if(UserManager.checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, PaymentVerifyPwdActivity.class);
        intent.putExtra("needBindBank", needBindBank);
        intent.putExtra("destActivity", destActivity);
        context.startActivity(intent);
    }
    public static void start(Context context) {
        if(UserManager.checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, PaymentVerifyPwdActivity.class);
        intent.putExtra("needBindBank", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_verify_pwd);
        setTitle(getString(R.string.payment_verify_pwd_title));
        phoneText = (TextView) findViewById(R.id.phoneTView);
        sendCodeBtn = (TextView) findViewById(R.id.verifyBtn);
        nextBtn = (TextView) findViewById(R.id.nextBtn);
        verifyEdit = (EditText) findViewById(R.id.verifyEText);
        phoneText.setText(IdCardUtils.maskMiddle(UserManager.getAccount()));
        sendCodeBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        verifyEdit.setOnEditorActionListener(this);
        // The watcher re-evaluates the next button on every edit. The first call disables it,
        // because no countdown exists yet.
        addInputWatcher();
        updateNextButton();
    }

    private void addInputWatcher() {
        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
    }

    private void sendVerifyCode() {
        showProgressDialog(R.string.progress_send_msg, false);
        Net.sendMsg(8, UserManager.getAccount(), new RequestListener() {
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
                // Runs after both a successful and a rejected send, and onFailed does the same, so
                // the progress dialog never outlives the request.
                dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }


    private void checkVerifyCode() {
        showProgressDialog();
        // The field stays disabled during the check so the code cannot change mid-request; both
        // callbacks re-enable it.
        verifyEdit.setEnabled(false);
        Net.checkMsg(UserManager.getAccount(), verifyEdit.getText().toString().trim(), new RequestListener() {
            @Override
            public void onSuccess(Call call, Object data) {
                handleCheckResult(call, (BaseBean) data);
            }

            private void handleCheckResult(Call<BaseBean> call, BaseBean data) {
                verifyEdit.setEnabled(true);
                dismissProgressDialog();
                // A null or unsuccessful reply shows a toast and keeps the user here to retry.
                if (data == null || !data.isSuccessful()) {
                    CommonUtils.showToast(getString(R.string.payment_forget_pwd_verify_failed));
                    return;
                }
                // Passes this screen's own extras to create mode, so the bank-binding requirement
                // and destination reach the save step.
                PaymentPwdSetActivity.startCreate(context,getIntent().getBooleanExtra("needBindBank", false),getIntent().getStringExtra("destActivity"));
                finish();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                verifyEdit.setEnabled(true);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Both conditions are required. A code typed before any successful send leaves the button
     * disabled; after a successful send, one typed character enables it. onFinish does not
     * re-evaluate the button.
     */
    private void updateNextButton() {
        if (hasInput() && isCountingDown()) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    private boolean hasInput() {
        return !TextUtils.isEmpty(verifyEdit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyBtn:
                sendVerifyCode();
                break;
            case R.id.nextBtn:
                checkVerifyCode();
                break;
        }
    }

    @Override
    public void onFragmentTrigger(int fragmentId, Bundle params) {

    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // 120 * 1000 ms gives a 120-second countdown on the send button.
            countDownTimer = new CountDownHelper(120 * 1000);
            countDownTimer.setView(sendCodeBtn);
            countDownTimer.setListener(this);
        }
        countDownTimer.start();
        verifyEdit.requestFocus();
        // Refreshes the button right after starting, so a code typed earlier enables next at once.
        updateNextButton();
    }

    private boolean isCountingDown() {
        return countDownTimer != null && countDownTimer.hasStarted();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left, truncated: 119500 ms becomes "119s".
        sendCodeBtn.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        sendCodeBtn.setText(R.string.send_verify_code);
    }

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
        // Send clicks next, which runs checkVerifyCode; returning false keeps the editor's default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            findViewById(R.id.nextBtn).performClick();
        }
        return false;
    }
}

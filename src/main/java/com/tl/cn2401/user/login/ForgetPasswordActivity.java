/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, and moves
 * on with that code to ForgetPasswordStepTwoActivity. Text watchers on both fields recompute the
 * state of the send-code and next buttons. A successful send records the phone in sentPhone and
 * starts a CountDownHelper on the send button. The next button can be enabled only after that, and
 * on click it checks that the phone has not changed since the send. The IME send action is routed
 * into the next button's click.
 */
package com.tl.cn2401.user.login;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CountDownHelper;
import com.tl.commonlibrary.tool.RegexUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class ForgetPasswordActivity extends BaseFragmentActivity
        implements TextView.OnEditorActionListener, CountDownHelper.CountDownListener {

    EditText phoneEditText;
    EditText verifyEditText;
    private TextView verifyButton;
    private TextView nextButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    /**
     * The number is prefilled only if restorePhone finds it non-empty and matching the phone
     * regex; otherwise the field starts blank.
     */
    public static void start(Context context, String phoneNumber) {
        context.startActivity(
                new Intent(context, ForgetPasswordActivity.class).putExtra("phoneNumber", phoneNumber));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_forget_password);

        phoneEditText = findViewById(R.id.phoneEText);
        verifyEditText = findViewById(R.id.verifyEText);
        phoneEditText.setOnEditorActionListener(this);
        verifyEditText.setOnEditorActionListener(this);

        verifyButton = findViewById(R.id.verifyBtn);
        verifyButton.setOnClickListener(this);
        nextButton = findViewById(R.id.nextBtn);
        nextButton.setOnClickListener(this);

        // The watchers are added before restorePhone, so its setText runs them and the buttons
        // start in a state that matches the field.
        addPhoneWatcher();
        addVerifyCodeWatcher();

        setTitle(R.string.forget_password);
        restorePhone();
    }

    private void addVerifyCodeWatcher() {
        verifyEditText.addTextChangedListener(new TextWatcher() {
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

    private void addPhoneWatcher() {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
                updateVerifyButton();
            }
        });
    }

    private void restorePhone() {
        if (getIntent() != null) {
            String phone = getIntent().getStringExtra("phoneNumber");
            if (!TextUtils.isEmpty(phone) && RegexUtils.isPhoneNumber(phone)) {
                phoneEditText.setText(phone);
                phoneEditText.setSelection(phoneEditText.length());
                verifyEditText.requestFocus();
                return;
            }
        }
        // Even empty text fires both watchers, which disables both buttons while the field is
        // empty.
        phoneEditText.setText("");
    }

    private void sendVerifyCode() {
        // dismissAll closes this progress dialog in every callback below.
        showProgressDialog(R.string.progress_send_msg, false);
        Net.sendMsg(1, phoneEditText.getText().toString().trim(), new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> request, BaseBean bean) {
                handleResponse(request, bean);
            }

            public void handleResponse(Call<BaseBean> request, BaseBean bean) {
                if (bean.isSuccessful()) {
                    // Only a successful body starts the countdown, so a failed send leaves the
                    // next button disabled and the send button usable.
                    startCountDown();
                    UiUtils.showToast(R.string.progress_send_msg_success);
                } else {
                    UiUtils.showToast(R.string.progress_send_msg_failed);
                }
                dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean> request, ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }

    private void updateVerifyButton() {
        if (!isPhoneValid()) {
            verifyButton.setEnabled(false);
        } else {
            // While a countdown runs, the button is left as it is, so editing the phone cannot
            // re-enable sending mid-count. With no countdown running, a valid phone enables it.
            if (countDown == null || !countDown.isRunning())
                verifyButton.setEnabled(true);
        }
    }

    private void updateNextButton() {
        // The last condition needs a countdown to have been started in this screen, which happens
        // only after a successful send.
        if (isPhoneValid() && isVerifyCodeFilled() && isCountingDown()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private boolean isPhoneValid() {
        return RegexUtils.isPhoneNumber(phoneEditText.getText().toString());
    }

    private boolean isVerifyCodeFilled() {
        return !TextUtils.isEmpty(verifyEditText.getText().toString());
    }

    @Override
    public void onFragmentTrigger(int action, Bundle extras) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                goNextStep();
                break;
            case R.id.verifyBtn:
                sendVerifyCode();
                break;
        }
    }

    private void goNextStep() {
        String phone = phoneEditText.getText().toString().trim();
        // sentPhone is null until a send succeeds, so equals fails and the toast shows. The same
        // toast covers a phone edited after sending, for example a code sent to one number that is
        // then changed by a digit.
        if (!phone.equals(sentPhone)) {
            UiUtils.showToast(R.string.attention_phone_number_against_code);
        } else {
            ForgetPasswordStepTwoActivity.start(this, phone, verifyEditText.getText().toString().trim());
        }
    }

    /**
     * The trimmed phone that the last successful code was sent to; goNextStep compares against it.
     */
    private String sentPhone;
    /**
     * Created on the first successful send and reused afterwards; it drives the send button's
     * label through onTick and onFinish.
     */
    private CountDownHelper countDown;

    private void startCountDown() {
        sentPhone = phoneEditText.getText().toString().trim();
        if (countDown == null) {
            countDown = new CountDownHelper();
            countDown.setView(verifyButton);
            countDown.setListener(this);
        }
        countDown.start();

        verifyEditText.requestFocus();
        updateNextButton();
    }

    private boolean isCountingDown() {
        return countDown != null && countDown.hasStarted();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                findViewById(R.id.nextBtn).performClick();
                break;
            default:
                break;
        }
        // Returning false lets the editor keep its default handling of the action.
        return false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the seconds, so 59500 ms shows "59s".
        verifyButton.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        verifyButton.setText(R.string.send_verify_code);
    }
}

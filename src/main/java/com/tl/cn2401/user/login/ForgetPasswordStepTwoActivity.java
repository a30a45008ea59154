/*
 * Second step of password recovery: it takes the phone and verified code from the first step as
 * intent extras, collects a new password twice, and submits them to Net.forgetPassword. Watchers
 * on both fields keep the confirm button enabled only while both trimmed lengths are in range. A
 * click checks the lengths again and then checks that the two entries are equal before sending.
 * After the request the screen opens LoginActivity with the phone prefilled.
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
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class ForgetPasswordStepTwoActivity extends BaseFragmentActivity
        implements TextView.OnEditorActionListener {

    EditText passwordEditText;
    EditText rePasswordEditText;
    private TextView sureButton;

    public static void start(Context context, String phoneNumber, String code) {
        Intent intent = new Intent(context, ForgetPasswordStepTwoActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("verifiedCode", code);
        context.startActivity(intent);
    }

    /**
     * Read once in loadArguments and sent unchanged with the new password.
     */
    private String phoneNumber;
    private String verifiedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_forget_password_step_two);

        passwordEditText = findViewById(R.id.passwordEText);
        rePasswordEditText = findViewById(R.id.rePasswordEText);
        passwordEditText.setOnEditorActionListener(this);
        rePasswordEditText.setOnEditorActionListener(this);

        sureButton = findViewById(R.id.sure);
        sureButton.setOnClickListener(this);

        setTitle(R.string.forget_password);
        loadArguments();
    }

    private void loadArguments() {
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            verifiedCode = getIntent().getStringExtra("verifiedCode");
        }

        // If either extra is missing or empty, a toast is shown and back() is called.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifiedCode)) {
            UiUtils.showToast(R.string.attention_null_phone_or_code);
            back();
        }

        addPasswordWatcher();
        addRePasswordWatcher();

        // Clearing the fields after the watchers are attached runs updateSureButton, so the button
        // starts disabled.
        passwordEditText.setText("");
        rePasswordEditText.setText("");
    }

    @Override
    public void onFragmentTrigger(int action, Bundle extras) {

    }

    private void addPasswordWatcher() {
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSureButton();
            }
        });
    }

    private void addRePasswordWatcher() {
        rePasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSureButton();
            }
        });
    }


    private void updateSureButton() {
        // Only length is checked here. Two entries that differ still leave the button enabled, and
        // the mismatch is reported on click.
        if (isPasswordInvalid(passwordEditText) || isPasswordInvalid(rePasswordEditText)) {
            sureButton.setEnabled(false);
        } else {
            sureButton.setEnabled(true);
        }
    }

    private boolean isPasswordInvalid(EditText editText) {
        // Valid lengths are 6 to 16 inclusive. The length counts the trimmed text, as matching
        // and the request do.
        int length = editText.getText().toString().trim().length();
        return length < 6 || length > 16;
    }

    private boolean passwordsMatch() {
        return passwordEditText.getText().toString().trim().equals(
                rePasswordEditText.getText().toString().trim());
    }

    private void resetPassword() {
        // The checks are repeated because onEditorAction calls performClick directly, which can
        // reach this method whatever state the button is in.
        if (isPasswordInvalid(passwordEditText) || isPasswordInvalid(rePasswordEditText)) {
            UiUtils.showToast(R.string.invalid_password);
        } else if (!passwordsMatch()) {
            UiUtils.showToast(R.string.invalid_password_equals);
        } else {
            // The button is disabled while the request is in flight so repeated taps do not send
            // again; both callbacks enable it again.
            sureButton.setEnabled(false);
            showProgressDialog(R.string.attention_reset_password);
            Net.forgetPassword(phoneNumber, passwordEditText.getText().toString().trim(),
                    verifiedCode, new RequestListener<BaseBean>() {
                        @Override
                        public void onSuccess(Call<BaseBean> request, BaseBean bean) {
                            handleResponse(request, bean);
                        }

                        public void handleResponse(Call<BaseBean> request, BaseBean bean) {
                            dismissAll();
                            sureButton.setEnabled(true);
                            UiUtils.showToast(R.string.attention_reset_password_success);
                            // The phone travels as the phoneNumber extra, which LoginActivity
                            // writes into its name field.
                            LoginActivity.start(context, phoneNumber);
                        }

                        @Override
                        public void onFailed(Call<BaseBean> request, ErrorResponse errorResponse) {
                            dismissAll();
                            sureButton.setEnabled(true);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                resetPassword();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                findViewById(R.id.sure).performClick();
                break;
            default:
                break;
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    }
}

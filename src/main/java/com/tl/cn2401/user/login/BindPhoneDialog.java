/*
 * A dialog for binding a phone number with an SMS code: the user enters a number, taps the verify
 * button to have a code sent, enters the code, then taps the left or right button, which report
 * the trimmed number and code to a BindPhoneListener. A text watcher on the phone field keeps the
 * verify button's enabled state in step with the number's validity. A successful send starts a
 * CountDownHelper that relabels the button each tick and records which number the code was sent
 * to. The right button passes only after validateInput confirms, in order, a valid number, a
 * started countdown, a non-empty code and an unchanged number.
 */
package com.tl.cn2401.user.login;

import retrofit2.Call;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class BindPhoneDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener,
        CountDownHelper.CountDownListener {

    private EditText phoneEdit, codeEdit;
    private TextView verifyButton, leftButton, rightButton;
    private BindPhoneListener listener;
    private Context context;
    /**
     * Created on the first successful send and reused after that, so it stays null until a code
     * has been sent.
     */
    private CountDownHelper countDownTimer;
    /**
     * The trimmed number at the moment the send succeeded; validateInput compares against it so a
     * code cannot be submitted with a different number.
     */
    private String sentPhone;

    /**
     * The context is cast to BaseFragmentActivity in the send callbacks, so it must be one.
     */
    public BindPhoneDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_phone);

        Window window = getWindow();

        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        Point size = new Point();
        d.getSize(size);
        // Width is the smaller of 300 dp in pixels and two thirds of the display's y size; e.g. if
        // 300 dp is 900 px and the display is 1920 px tall, two thirds is 1280, so the width is
        // 900.
        p.width = Math.min(DeviceUtils.dpToPx(300, getContext()), (int) (size.y * 2.0 / 3));
        window.setAttributes(p);

        codeEdit = (EditText) findViewById(R.id.codeEText);
        phoneEdit = (EditText) findViewById(R.id.phoneEText);
        verifyButton = (TextView) findViewById(R.id.verifyBtn);
        leftButton = (TextView) findViewById(R.id.leftBtn);
        rightButton = (TextView) findViewById(R.id.rightBtn);

        verifyButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        listenPhoneInput();

        // Set after the watcher is attached, so updateVerifyButton runs on the empty number and
        // sets the initial button state.
        phoneEdit.setText("");
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public String getCode() {
        return codeEdit.getText().toString();
    }

    private void listenPhoneInput() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateVerifyButton();
            }
        });
    }

    @Override
    public void show() {
        // Views exist only after onCreate, which runs on the first show, so the field can still be
        // null here.
        if (codeEdit != null) {
            codeEdit.setText("");
        }

        super.show();
    }

    private void sendVerifyCode() {
        // Disabled while the request is in flight; it is enabled again when the request fails or
        // the response is unsuccessful, while a successful send leaves it to the countdown.
        verifyButton.setEnabled(false);

        // 发送验证码
        Net.sendMsg(0, phoneEdit.getText().toString().trim(), new RequestListener<BaseBean>() {

            @Override
            public void onSuccess(Call<BaseBean> request, BaseBean bean) {
                if (bean.isSuccessful()) {
                    startCountdown();
                    UiUtils.showToast(R.string.progress_send_msg_success);
                } else {
                    verifyButton.setEnabled(true);
                }
                ((BaseFragmentActivity) context).dismissAll();
            }

            @Override
            public void onFailed(Call request, ErrorResponse error) {
                ((BaseFragmentActivity) context).dismissAll();
                verifyButton.setEnabled(true);
            }
        });
    }

    /**
     * update the state of the verify button.
     */
    private void updateVerifyButton() {
        if (!isPhoneValid()) {
            verifyButton.setEnabled(false);
        } else {
            // A valid number does not re-enable the button while a countdown is running, so
            // editing the number cannot trigger a second send mid-countdown.
            if (countDownTimer == null || !countDownTimer.isRunning()) {
                verifyButton.setEnabled(true);
            }
        }
    }

    /**
     * The checks run in order and only the first failing one shows its toast; true only when all
     * four pass.
     */
    private boolean validateInput() {
        if (!isPhoneValid()) {
            UiUtils.showToast(R.string.attention_phone_number_valid);
        } else if (!isCountingDown()) {
            UiUtils.showToast(R.string.attention_verify_btn_clicked);
        } else if (!isCodeFilled()) {
            UiUtils.showToast(R.string.hint_verify_code);
        } else if (!phoneEdit.getText().toString().trim().equals(sentPhone)) {
            UiUtils.showToast(R.string.attention_phone_number_against_code);
        } else {
            return true;
        }
        return false;
    }

    private boolean isCountingDown() {
        // Uses hasStarted rather than isRunning, so after a code has been sent this stays true
        // even once the countdown no longer reports itself running.
        return countDownTimer != null && countDownTimer.hasStarted();
    }

    private boolean isPhoneValid() {
        return RegexUtils.isPhoneNumber(phoneEdit.getText().toString());
    }

    private boolean isCodeFilled() {
        return !TextUtils.isEmpty(codeEdit.getText().toString());
    }

    private void startCountdown() {
        // Taken only after the server accepts the send, so the number matches the one that
        // received the code.
        sentPhone = phoneEdit.getText().toString().trim();

        if (countDownTimer == null) {
            countDownTimer = new CountDownHelper();
            countDownTimer.setView(verifyButton);
            countDownTimer.setListener(this);
        }

        countDownTimer.start();
        codeEdit.requestFocus();
    }

    public interface BindPhoneListener {
        void onLeftClick(View v, String phone, String code);

        void onRightClick(View v, String phone, String code);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener is told, and no input is checked on this path.
        if (v.getId() == R.id.leftBtn) {
            dismiss();

            if (listener != null) {
                listener.onLeftClick(v, phoneEdit.getText().toString().trim(), getCode());
            }
        } else if (v.getId() == R.id.rightBtn) {
            // This path does not dismiss the dialog; the listener decides what happens after valid
            // input.
            if (validateInput() && listener != null) {
                listener.onRightClick(v, phoneEdit.getText().toString().trim(), getCode());
            }
        } else if (v.getId() == R.id.verifyBtn) {
            sendVerifyCode();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                findViewById(R.id.nextBtn).performClick();
                break;
        }
        return false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, e.g. 59500 ms shows "59s".
        verifyButton.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        // Only the label is restored here; the enabled state is left unchanged.
        verifyButton.setText(R.string.send_verify_code);
    }

    public void setListener(BindPhoneListener listener) {
        this.listener = listener;
    }
}

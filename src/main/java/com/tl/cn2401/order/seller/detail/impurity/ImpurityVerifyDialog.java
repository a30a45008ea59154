/*
 * Collects an SMS verification code before an impurity reply is submitted. The dialog builds its
 * views in onCreate, so the amount setters only take effect once show has run. The confirm button
 * is enabled only while the trimmed input is non-empty and the countdown has been started, which
 * happens through startCountdown after a code is sent. Clicks are forwarded to a
 * VerifyDialogListener: the verify button asks the owner to send a code, confirm asks it to
 * submit, and any dismissal reports onCancel.
 */
package com.tl.cn2401.order.seller.detail.impurity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.CountDownHelper;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.tool.NumberUnit;

public class ImpurityVerifyDialog extends Dialog implements View.OnClickListener, CountDownHelper.CountDownListener {

    public interface VerifyDialogListener {
        void onCancel();

        void onConfirm();

        void onSendCode(View view);
    }

    private Activity activity;

    private VerifyDialogListener listener;
    private TextView totalMoneyView;
    private TextView impurityMoneyView;

    private EditText verifyInput;
    private TextView verifyCodeBtn;
    private TextView confirmBtn;
    private TextView cancelBtn;

    /**
     * Created on the first startCountdown and kept for later sends. Until then, isCountdownRunning
     * is false and confirm stays disabled.
     */
    private CountDownHelper countdownTimer;

    public ImpurityVerifyDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_impurity_response_verify, null, false);

        setContentView(view);

        totalMoneyView = (TextView) view.findViewById(R.id.totalMoneyTView);
        impurityMoneyView = (TextView) view.findViewById(R.id.impurityMoneyTView);
        verifyCodeBtn = (TextView) view.findViewById(R.id.verifyBtn);
        confirmBtn = (TextView) view.findViewById(R.id.sureBtn);
        cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        verifyInput = (EditText) view.findViewById(R.id.verifyEText);

        verifyCodeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Back and outside touches cannot close the dialog, so only the cancel button or a dismiss
        // from the owner closes it.
        setCancelable(false);
        // Fires for every dismissal, including the owner's dismiss after a successful submit, so
        // onCancel also runs then.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Registered before any input, so confirm state is re-evaluated on every edit.
        watchInput();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(activity);
        // Width is 90% of the screen, for example 1080 px wide gives 972 px.
        params.width = (int) (displayMetrics.widthPixels * 0.9);
        window.setAttributes(params);
    }

    /**
     * Views are null before onCreate, so calls made before show only skip the text. Nothing is
     * stored to apply later.
     */
    public void setTotalAmount(double totalAmount) {
        NumberUnit number = new NumberUnit(totalAmount);
        if (totalMoneyView != null) {
            String pre = activity.getString(R.string.impurity_response_verify_total_money_pre);
            SpannableString ss = new SpannableString(pre + "￥" + number.get2F());
            // Colors the "￥" and amount, from the end of the prefix to the end of the text.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.base_yellow)),
                    pre.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            totalMoneyView.setText(ss);
        }
    }

    public void setImpurityAmount(double impurityAmount) {
        NumberUnit number = new NumberUnit(impurityAmount);
        if (impurityMoneyView != null) {
            String pre = activity.getString(R.string.impurity_response_verify_money_pre);
            SpannableString ss = new SpannableString(pre + "￥" + number.get2F());
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.base_yellow)),
                    pre.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            impurityMoneyView.setText(ss);
        }
    }

    public void setListener(VerifyDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Only calls through to Dialog.show, which runs onCreate on first use.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                // dismiss triggers onCancel through the dismiss listener.
                dismiss();
                break;
            case R.id.sureBtn:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.verifyBtn:
                // The clicked view is passed on so the owner can disable and enable it again
                // around the request.
                if (listener != null) {
                    listener.onSendCode(v);
                }
                break;
        }
    }

    public String getVerifyCode() {
        // Trimmed for sending. hasVerifyCode checks the trimmed text as well.
        return verifyInput.getText().toString().trim();
    }

    private void watchInput() {
        verifyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmEnabled();
            }
        });
    }

    private boolean hasVerifyCode() {
        return !TextUtils.isEmpty(verifyInput.getText().toString().trim());
    }

    /**
     * True once the helper reports it has started. The code here never resets it, so after the
     * first countdown a typed code keeps confirm enabled.
     */
    private boolean isCountdownRunning() {
        return countdownTimer != null && countdownTimer.hasStarted();
    }

    private void updateConfirmEnabled() {
        // Both conditions are required, so typing a code before any code was sent leaves confirm
        // disabled.
        if (hasVerifyCode() && isCountdownRunning()) {
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setEnabled(false);
        }
    }

    public void startCountdown() {

        if (countdownTimer == null) {
            countdownTimer = new CountDownHelper();
            countdownTimer.setView(verifyCodeBtn);
            countdownTimer.setListener(this);
        }

        // Restarts on every successful send. The helper is bound to verifyCodeBtn, whose text the
        // tick and finish callbacks replace.
        countdownTimer.start();

        verifyInput.requestFocus();

        // Needed because the countdown can start after a code was already typed, and no text
        // change would re-enable confirm.
        updateConfirmEnabled();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59500 ms shows as "59s".
        verifyCodeBtn.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // Restores the button label once the countdown ends.
        verifyCodeBtn.setText(R.string.send_verify_code);
    }
}

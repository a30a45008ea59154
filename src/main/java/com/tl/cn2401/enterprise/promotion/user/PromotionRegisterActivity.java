/*
 * Registers a user by phone number and SMS code. The verify button sends a code to the typed
 * number, and a successful send starts a two-minute countdown and remembers that number. The
 * register button is enabled only when the phone matches the phone pattern, a code has been typed
 * and the countdown has been started. register() also stops if the phone field no longer equals
 * the number the code went to. Text watchers on both fields recompute the button states on every
 * edit, and the location permission asked at creation lets StatisticsHelper supply the two
 * location values sent with the registration.
 */
package com.tl.cn2401.enterprise.promotion.user;

import retrofit2.Call;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.statistics.StatisticsHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CountDownHelper;
import com.tl.commonlibrary.tool.RegexUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.permission.PermissionActivity;

// 注册页面
public class PromotionRegisterActivity extends PermissionActivity implements TextView.OnEditorActionListener, CountDownHelper.CountDownListener {

    EditText phoneEditText;
    EditText verifyCodeEditText;

    private TextView verifyButton;
    private TextView registerButton;

    /**
     * Created lazily on the first successful code send and reused afterwards; whether it exists,
     * has started or is running drives both buttons.
     */
    private CountDownHelper countDown;
    /**
     * Trimmed number that the last successful code request went to. startCountDown sets it,
     * resetForm clears it, and register() compares the current field against it.
     */
    private String sentPhoneNumber;

    public static void start(Context context) {
        Intent starter = new Intent(context, PromotionRegisterActivity.class);
        context.startActivity(starter);
    }

    /**
     * The passed number is prefilled only if it is non-empty and passes RegexUtils.isPhoneNumber;
     * see fillPhoneFromIntent.
     */
    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent(context, PromotionRegisterActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_promotion_register);

        // The result arrives in permissionSuccess or permissionFailed under request code 3.
        requestLocationPermission();

        phoneEditText = (EditText) findViewById(R.id.phoneEText);
        verifyCodeEditText = (EditText) findViewById(R.id.verifyEText);

        verifyButton = (TextView) findViewById(R.id.verifyBtn);
        verifyButton.setOnClickListener(this);
        registerButton = (TextView) findViewById(R.id.registerBtn);
        registerButton.setOnClickListener(this);

        // The watchers are attached before fillPhoneFromIntent runs, so its setText fires them and
        // gives both buttons their initial enabled state.
        addPhoneWatcher();
        addVerifyCodeWatcher();
        verifyCodeEditText.setOnEditorActionListener(this);

        setTitle(R.string.register_quickly);

        fillPhoneFromIntent();
    }

    /**
     * Every touch-down anywhere in the window hides the keyboard first. The event is still passed
     * to super, so taps on fields and buttons keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hiddenKeyboard();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void addVerifyCodeWatcher() {
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code edit can only change the register button, because the verify button
                // depends on the phone alone.
                updateRegisterButton();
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
                updateRegisterButton();
                updateVerifyButton();
            }
        });
    }

    /**
     * A valid extra fills the field, puts the cursor at its end and moves focus to the code field.
     * A missing or invalid extra falls through to setText(""), which still fires the watchers, so
     * both buttons start disabled.
     */
    private void fillPhoneFromIntent() {
        if (null != getIntent()) {
            String phoneNumber = getIntent().getStringExtra("phoneNumber");
            if (!TextUtils.isEmpty(phoneNumber) && RegexUtils.isPhoneNumber(phoneNumber)) {
                phoneEditText.setText(phoneNumber);
                phoneEditText.setSelection(phoneEditText.length());
                verifyCodeEditText.requestFocus();
                return;
            }
        }
        // default
        phoneEditText.setText("");
    }

    /**
     * Sends the trimmed phone number. Only a successful result starts the countdown. A network
     * failure shows no toast and only runs dismissAll, as both success branches also do.
     */
    private void sendVerifyCode() {
        showProgressDialog(R.string.progress_send_msg, false);
        Net.sendMsg(
                2
                , phoneEditText.getText().toString().trim()
                , new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> request, BaseBean result) {
                        if (result.isSuccessful()) {
                            startCountDown();
                            UiUtils.showToast(R.string.progress_send_msg_success);
                        } else {
                            UiUtils.showToast(R.string.progress_send_msg_failed);
                        }
                        dismissAll();
                    }

                    @Override
                    public void onFailed(Call<BaseBean> request, ErrorResponse response) {
                        dismissAll();
                    }
                }
        );
    }

    /**
     * An invalid phone always disables the button. A valid phone enables it only when no countdown
     * exists or runs. While one runs the state is left unchanged, so typing cannot re-enable it
     * mid-countdown.
     */
    private void updateVerifyButton() {
        if (!isPhoneValid()) {
            verifyButton.setEnabled(false);
        } else if (null == countDown || !countDown.isRunning()) {
            verifyButton.setEnabled(true);
        }
    }

    private void updateRegisterButton() {
        // isCountingDown checks hasStarted rather than isRunning, so this needs a code to have
        // been requested at least once.
        if (isPhoneValid() && hasVerifyCode() && isCountingDown()) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    private boolean isPhoneValid() {
        return RegexUtils.isPhoneNumber(phoneEditText.getText().toString());
    }

    private boolean hasVerifyCode() {
        return !TextUtils.isEmpty(verifyCodeEditText.getText().toString());
    }

    /**
     * Runs after a successful registration. Clearing sentPhoneNumber forces a new code for the
     * next user. Emptying the phone field fires the watcher, which disables both buttons again.
     */
    private void resetForm() {
        if (null != countDown) {
            countDown.finish();
        }
        sentPhoneNumber = null;
        phoneEditText.setText("");
        verifyCodeEditText.setText("");
        phoneEditText.requestFocus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verifyBtn:
                sendVerifyCode();
                break;
            case R.id.registerBtn:
                register();
                break;
        }
    }

    /**
     * Compares against sentPhoneNumber: if the code went to one number and the field was then
     * edited to another, a toast is shown and no request is made. When no code was sent,
     * sentPhoneNumber is null and equals returns false, so the method also stops.
     */
    private void register() {
        final String phone = phoneEditText.getText().toString().trim();
        if (!phone.equals(sentPhoneNumber)) {
            UiUtils.showToast(R.string.attention_phone_number_against_code);
            return;
        }
        showProgressDialog();
        String code = verifyCodeEditText.getText().toString().trim();

        // Index 0 and index 1 of the returned array are passed as the two location arguments of
        // Net.register.
        String[] cityNameAndPoint = StatisticsHelper.getLocation();
        Net.register(
                phone
                , code
                , cityNameAndPoint[0]
                , cityNameAndPoint[1]
                , new RequestListener<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> request, BaseBean result) {
                        // Shows a centered toast naming the registered number, then resets the
                        // form so another number can be registered.
                        Toast toast = UiUtils.makeToast("\n" + phone + "注册成功\n");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        resetForm();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailed(Call<BaseBean> request, ErrorResponse response) {
                        dismissProgressDialog();
                    }
                }
        );
    }

    /**
     * The number is recorded before the countdown starts, so register() compares against what was
     * actually sent. The countdown is 2 * 60 * 1000 = 120000 ms. It is bound to verifyButton and
     * reports to this activity's onTick and onFinish.
     */
    private void startCountDown() {
        sentPhoneNumber = phoneEditText.getText().toString().trim();
        if (null == countDown) {
            countDown = new CountDownHelper(2 * 60 * 1000);
            countDown.setView(verifyButton);
            countDown.setListener(this);
        }
        countDown.start();
        verifyCodeEditText.requestFocus();
        // No text change happens here, so the register button must be re-evaluated explicitly now
        // that isCountingDown has become true.
        updateRegisterButton();
    }

    private boolean isCountingDown() {
        return null != countDown && countDown.hasStarted();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                findViewById(R.id.registerBtn).performClick();
                break;
        }
        return false;
    }

    @Override
    public void onFragmentTrigger(int triggerCode, Bundle bundle) {

    }

    /**
     * Integer division shows whole seconds, for example 119500 ms becomes "119s".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        verifyButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        verifyButton.setText(R.string.send_verify_code);
    }

    /**
     * Asked only while statistics are enabled. Code 3 must match the case in permissionSuccess.
     */
    private void requestLocationPermission() {
        if (StatisticsHelper.isEnabled()) {
            requestPermission(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 3);
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        switch (requestCode) {
            case 3:
                // Starts location collection once the permission is granted, so
                // StatisticsHelper.getLocation can return values at registration.
                StatisticsHelper.requestLocation(PromotionRegisterActivity.this);
                break;
        }
    }

    @Override
    public void permissionFailed(int requestCode) {
        // Any denied request lands here; registration still proceeds, without the current
        // location.
        UiUtils.showToast("位置权限获取失败，注册时无法获取当前位置");
    }
}

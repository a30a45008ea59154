/*
 * Login screen with a name field and a password field. It offers password login, WeChat login that
 * arrives as an event bus message, registration in a web page, and password recovery. Watchers on
 * both fields keep the login button in step with the silent form of validateInput, and the click
 * runs the same checks again with toasts. A login whose user needs a phone opens BindPhoneHelper's
 * dialog instead of setting the session. Otherwise the user is stored in UserSession and every
 * activity except MainActivity is finished. A phoneNumber extra, read in onCreate or onNewIntent,
 * prefills the name field.
 */
package com.tl.cn2401.user.login;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.main.MainActivity;
import com.tl.cn2401.wxapi.WXLoginEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.statistics.StatisticsHelper;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseFragmentActivity
        implements TextView.OnEditorActionListener {

    private EditText nameEditText;
    private EditText passwordEditText;
    private ImageView eyeButton;
    private ImageView clearNameButton;
    private TextView loginButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void start(Context context, String phone) {
        context.startActivity(new Intent(context, LoginActivity.class)
                .putExtra("phoneNumber", phone));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        applyIntentPhone(intent);
    }

    private void applyIntentPhone(Intent intent) {
        // A missing intent is treated like a missing extra and clears the field.
        setPhone(intent != null ? intent.getStringExtra("phoneNumber") : "");
    }

    /**
     * Public so BindPhoneHelper can write a newly bound phone into the form. A non-empty phone
     * goes into the name field with the cursor at its end, and focus moves to the password. A null
     * or empty phone clears the field.
     */
    public void setPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            nameEditText.setText(phone);
            nameEditText.setSelection(phone.length());
            passwordEditText.requestFocus();
        } else {
            nameEditText.setText("");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_login);

        // The title bar is made transparent only when the base class supplies one.
        if(getTitleBar() != null) {
            getTitleBar().setBackgroundResource(R.color.transparent);
        }

        nameEditText = findViewById(R.id.nameEText);

        passwordEditText = findViewById(R.id.passwordEText);
        passwordEditText.setOnEditorActionListener(this);

        loginButton = findViewById(R.id.loginBtn);
        loginButton.setOnClickListener(this);

        findViewById(R.id.registerBtn).setOnClickListener(this);
        findViewById(R.id.forgetPasswordBtn).setOnClickListener(this);

        clearNameButton = findViewById(R.id.clearNameBtn);
        clearNameButton.setOnClickListener(this);

        eyeButton = findViewById(R.id.eyeBtn);
        eyeButton.setOnClickListener(this);

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    // INVISIBLE keeps the clear button's space in the layout, so the field does
                    // not shift as text appears.
                    clearNameButton.setVisibility(View.INVISIBLE);
                } else {
                    clearNameButton.setVisibility(View.VISIBLE);
                }
                updateLoginButton();
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        // This runs after the watchers are attached, so prefilling updates the clear button and
        // the login button at once.
        applyIntentPhone(getIntent());
        // Registering here lets onWXLoginEvent receive WeChat codes on the main thread.
        EventBusHelper.register(this);
    }

    /**
     * WXEntryActivity posts the code of a WeChat authorization; it is exchanged for a user here.
     * A user without a bound phone binds one through BindPhonePresenter in WeChat mode, which sets
     * the session itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginEvent(WXLoginEvent event) {
        showProgressDialog(R.string.logging, false);
        Net.loginByWX(event.getCode(), new RequestListener<BaseBean<User>>() {
            @Override
            public void onSuccess(Call<BaseBean<User>> request, BaseBean<User> bean) {
                // The progress dialog is closed before branching; a null user ends the flow with
                // no message.
                dismissAll();
                if (bean.data == null) {
                    return;
                }
                if (bean.data.needBindPhone()) {
                    BindPhonePresenter presenter = BindPhonePresenter.create(LoginActivity.this);
                    presenter.setUser(bean.data);
                    presenter.setListener(new BindPhonePresenter.OnBindListener() {
                        @Override
                        public void onBound(String phoneNumber) {
                            // onBound finishes every activity except MainActivity and then this
                            // one, without setting the session here.
                            ActivityStackManager.getInstance().finishAllExceptClass(MainActivity.class);
                            finish();
                        }
                    });
                    presenter.show();
                } else {
                    UserSession.setCurrentUser(bean.data);
                    UiUtils.showToast(R.string.login_success);
                    ActivityStackManager.getInstance().finishAllExceptClass(MainActivity.class);
                    finish();
                }
            }

            @Override
            public void onFailed(Call<BaseBean<User>> request, ErrorResponse errorResponse) {
                dismissAll();
            }
        });
    }

    @Override
    public void onFragmentTrigger(int action, Bundle extras) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                login();
                break;
            case R.id.registerBtn:
                // The first two elements of the location array fill the two format slots of the
                // registration page address.
                String[] location = StatisticsHelper.getLocation();
                WebActivity.start(LoginActivity.this,
                        String.format(Net.H5_REGISTER, location[0], location[1]),
                        getString(R.string.register));
                break;
            case R.id.forgetPasswordBtn:
                // The current trimmed name is passed on, and ForgetPasswordActivity keeps it only
                // if it matches the phone regex.
                ForgetPasswordActivity.start(LoginActivity.this,
                        nameEditText.getText().toString().trim());
                break;
            case R.id.eyeBtn:
                togglePasswordVisibility();
                break;
            case R.id.clearNameBtn:
                nameEditText.setText("");
                break;
        }
    }

    private void togglePasswordVisibility() {
        // An identity check against the shared singleton tells the two states apart. Any other
        // transformation method counts as hidden, so a tap from that state shows the password.
        if (passwordEditText.getTransformationMethod()
                == HideReturnsTransformationMethod.getInstance()) {
            /* hide password */
            passwordEditText.setTransformationMethod(
                    PasswordTransformationMethod.getInstance());
            eyeButton.setImageResource(R.drawable.ic_eye_open);
        } else {
            /* show password */
            passwordEditText.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance());
            eyeButton.setImageResource(R.drawable.ic_eye_close);
        }
        // After the transformation is swapped, the cursor is put back at the end of the text.
        passwordEditText.setSelection(passwordEditText.getText().length());
    }

    private void login() {
        if (validateInput(true)) {
            showProgressDialog(R.string.logging, false);
            Net.login(nameEditText.getText().toString().trim(),
                    passwordEditText.getText().toString().trim(),
                    new RequestListener<BaseBean<User>>() {
                        @Override
                        public void onSuccess(Call<BaseBean<User>> request, BaseBean<User> bean) {
                            handleResponse(request, bean);
                        }

                        public void handleResponse(Call<BaseBean<User>> request, BaseBean<User> bean) {
                            if (bean.data != null) {
                                // When the bind dialog is shown, the session is left unset and
                                // this screen stays open. dismissAll still runs after either
                                // branch.
                                if (!bindPhoneIfNeeded(bean.data)) {
                                    UserSession.setCurrentUser(bean.data);
                                    UiUtils.showToast(R.string.login_success);
                                    ActivityStackManager.getInstance().finishAllExceptClass(
                                            MainActivity.class);
                                    finish();
                                }
                            }
                            dismissAll();
                        }

                        @Override
                        public void onFailed(Call<BaseBean<User>> request, ErrorResponse errorResponse) {
                            dismissAll();
                        }
                    });
        }
    }

    /**
     * Returns true when it took over the flow by showing the dialog. The helper is created once
     * and reused, and it gets the latest user before each show.
     */
    private boolean bindPhoneIfNeeded(User user) {
        if (user.needBindPhone()) {
            if(bindPhoneHelper == null) {
                bindPhoneHelper = new BindPhoneHelper(this);
            }
            bindPhoneHelper.setUser(user);
            bindPhoneHelper.showDialog();
            return true;
        }
        return false;
    }

    private void updateLoginButton() {
        loginButton.setEnabled(validateInput(false));
    }

    private boolean isNameFilled() {
        return !TextUtils.isEmpty(nameEditText.getText().toString().trim());
    }

    /**
     * With attention false this is the silent check for the button state. With true it shows a
     * toast naming the first rule that failed, checking the name before the password.
     */
    private boolean validateInput(boolean attention) {
        if (!isNameFilled()) {
            if (attention)
                UiUtils.showToast(R.string.attention_empty_name);
            return false;
        }
        // The password rules live in UiUtils.isValidPassword and are applied to the trimmed text.
        if (!UiUtils.isValidPassword(passwordEditText.getText().toString().trim())) {
            if (attention)
                UiUtils.showToast(R.string.attention_limit_password);
            return false;
        }
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                findViewById(R.id.loginBtn).performClick();
                break;
            default:
                break;
        }
        // Returning false keeps the editor's default handling of the action.
        return false;
    }

    private BindPhoneHelper bindPhoneHelper;

    @Override
    protected void onDestroy() {
        // The bind dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if(bindPhoneHelper != null) {
            bindPhoneHelper.dismissDialog();
        }
        super.onDestroy();
    }
}

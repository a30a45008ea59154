/*
 * Collects a payment password of at least six characters on a custom on-screen keyboard and moves
 * it through steps chosen by the launch mode. Update mode checks the old password, then asks for a
 * new one and a repeat; new-password mode starts at the new entry; create mode asks for an entry
 * and a repeat. afterTextChanged drives every step: the verify step asks the server, first entries
 * are stored and lead to the repeat step, and a matching repeat sends the password with
 * Net.setPayPassword. After the save it posts a WalletEvent tagged by mode, then opens
 * AddBankActivity or the caller's destActivity class, and finishes.
 */
package com.tl.cn2401.user.wallet.payment;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.wallet.WalletEvent;
import com.tl.cn2401.user.wallet.bank.AddBankActivity;
import com.tl.cn2401.user.wallet.widget.KeyboardController;
import com.tl.cn2401.user.wallet.widget.PasswordInputView;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class PaymentPwdSetActivity extends BaseFragmentActivity implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Each show*Step method sets one of these and clears the field; afterTextChanged switches on
     * the current value.
     */
    private static final int STEP_VERIFY_PWD = 0;
    private static final int STEP_NEW_PWD_INPUT = 1;
    private static final int STEP_NEW_PWD_REDO = 2;
    private static final int STEP_CREATE_PWD = 3;
    private static final int STEP_CREATE_PWD_REPEAT = 4;

    /**
     * Launch modes come from the "type" extra. Any other value, including a missing extra read as
     * 0, finishes the activity in onCreate.
     */
    private static final int TYPE_EDIT_PWD = 1;
    private static final int TYPE_EDIT_TRADE_PWD_NEW = 2;
    private static final int TYPE_CREATE_TRADE_PWD = 3;

    private PasswordInputView passwordView;
    private KeyboardController keyboardHelper;
    private TextView titleText;
    private TextView hintText;
    private int step;
    /**
     * Holds the repeat entry in the two repeat steps for comparison with newPwd. The password
     * checked in the verify step is never stored here.
     */
    private String oldPwd;
    /**
     * The first entry from the new or create step; this is the value sent to setPayPassword.
     */
    private String newPwd;
    /**
     * Kept after onCreate so handleSetResult can choose the WalletEvent flag.
     */
    private int mode = 0;

    protected static void startUpdate(Context context) {
        Intent intent = new Intent(context, PaymentPwdSetActivity.class);
        intent.putExtra("type", TYPE_EDIT_PWD);
        context.startActivity(intent);
    }

    protected static void startNewPwd(Context context) {
        Intent intent = new Intent(context, PaymentPwdSetActivity.class);
        intent.putExtra("type", TYPE_EDIT_TRADE_PWD_NEW);
        context.startActivity(intent);
    }

    /**
     * Only this entry passes needBindBank and destActivity. The other two modes read the defaults
     * false and null, so they just finish after saving.
     */
    protected static void startCreate(Context context, boolean needBindBank, String destActivity) {
        Intent intent = new Intent(context, PaymentPwdSetActivity.class);
        intent.putExtra("type", TYPE_CREATE_TRADE_PWD);
        intent.putExtra("needBindBank", needBindBank);
        intent.putExtra("destActivity", destActivity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_pwd);

        mode = getIntent().getIntExtra("type", 0);

        titleText = (TextView) findViewById(R.id.titleTView);
        hintText = (TextView) findViewById(R.id.hintTView);
        passwordView = (PasswordInputView) findViewById(R.id.pwdView);
        // TYPE_NULL keeps the system input method from editing the field; characters arrive
        // through KeyboardController, which is given the KeyboardView and this field.
        passwordView.setInputType(InputType.TYPE_NULL);
        keyboardHelper = new KeyboardController((KeyboardView) findViewById(R.id.keyBoardView), this, passwordView);
        passwordView.setOnTouchListener(this);
        passwordView.setOnFocusChangeListener(this);
        // The activity itself is the TextWatcher that advances the steps.
        passwordView.addTextChangedListener(this);

        if (mode == TYPE_EDIT_PWD) {
            setTitle(getString(R.string.payment_pwd_update_title));
            showVerifyStep();
        } else if (mode == TYPE_EDIT_TRADE_PWD_NEW) {
            setTitle(getString(R.string.payment_pwd_new_title));
            showNewStep();
        } else if (mode == TYPE_CREATE_TRADE_PWD) {
            setTitle(getString(R.string.payment_pwd_create_title));
            showCreateStep();
        } else {
            finish();
        }
    }

    private void showVerifyStep() {
        step = STEP_VERIFY_PWD;
        hintText.setText("");
        titleText.setText(R.string.payment_pwd_verify);
        // Clearing the field fires afterTextChanged with length 0, which the six-character
        // threshold ignores.
        passwordView.setText("");
        keyboardHelper.show();
    }

    private void showCreateStep() {
        step = STEP_CREATE_PWD;
        hintText.setText("");
        titleText.setText(R.string.payment_pwd_create);
        passwordView.setText("");
        keyboardHelper.show();
    }

    private void showRecreateStep() {
        step = STEP_CREATE_PWD_REPEAT;
        hintText.setText("");
        titleText.setText(R.string.payment_pwd_recreate);
        passwordView.setText("");
        keyboardHelper.show();
    }

    private void showNewStep() {
        step = STEP_NEW_PWD_INPUT;
        hintText.setText("");
        titleText.setText(R.string.payment_pwd_new);
        passwordView.setText("");
        keyboardHelper.show();
    }

    private void showRenewStep() {
        step = STEP_NEW_PWD_REDO;
        hintText.setText("");
        titleText.setText(R.string.payment_pwd_renew);
        passwordView.setText("");
        keyboardHelper.show();
    }

    @Override
    public void onFragmentTrigger(int fragmentId, Bundle params) {

    }

    private void verifyOldPassword(String password) {
        showProgressDialog(false);
        // A reply of 1 advances to the new-password step. Otherwise a toast is shown and the typed
        // text stays in the field.
        Net.checkPayPassword(password, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object data) {
                handleVerifyResult(call, (BaseBean<Double>) data);
            }

            private void handleVerifyResult(Call<BaseBean> call, BaseBean<Double> data) {
                if (data.data == 1) {
                    showNewStep();//密码验证正确进入设置新密码
                } else {
                    //密码验证不正确
                    CommonUtils.showToast(getString(R.string.payment_pwd_set_error));
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                dismissProgressDialog();
            }
        });
    }

    private void setPassword() {
        showProgressDialog(false);
        // Any onSuccess callback is treated as a saved password; the response body is not
        // inspected.
        Net.setPayPassword(newPwd, new RequestListener() {
            @Override
            public void onSuccess(Call call, Object data) {
                handleSetResult(call, (BaseBean) data);
            }

            private void handleSetResult(Call<BaseBean> call, BaseBean data) {
                // Create mode posts flag 1, new-password mode 2 and update mode 3, each with the
                // same toast; an unknown mode posts nothing.
                int flag = 0;
                if (mode == TYPE_CREATE_TRADE_PWD) {
                    CommonUtils.showToast(getString(R.string.payment_pwd_create_success));
                    flag = 1;
                } else if (mode == TYPE_EDIT_TRADE_PWD_NEW) {
                    CommonUtils.showToast(getString(R.string.payment_pwd_create_success));
                    flag = 2;
                } else if (mode == TYPE_EDIT_PWD) {
                    CommonUtils.showToast(getString(R.string.payment_pwd_create_success));
                    flag = 3;
                }
                if (flag != 0) {
                    EventBusHelper.post(new WalletEvent(flag));
                }
                dismissProgressDialog();
                // destActivity is a class name. When needBindBank is true it goes to
                // AddBankActivity.startForDestination instead of being opened here. When it is
                // empty or null and no bank is needed, the screen just finishes.
                String destination = getIntent().getStringExtra("destActivity");
                boolean needBindBank = getIntent().getBooleanExtra("needBindBank", false);
                if(needBindBank){
                    CommonUtils.showToast(getString(R.string.wallet_withdraw_premise_set_add_bank));
                    AddBankActivity.startForDestination(context,destination);
                }else {
                    if (!TextUtils.isEmpty(destination)) {
                        startActivity(new Intent().setClassName(context, destination));
                    }
                }
                finish();
            }

            @Override
            public void onFailed(Call call, ErrorResponse errorResponse) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Acts once the length reaches 6: typing a fifth character does nothing, and the sixth
        // triggers the current step.
        if (s.length() >= 6) {
            switch (step) {
                case STEP_VERIFY_PWD:
                    verifyOldPassword(s.toString());
                    break;
                case STEP_NEW_PWD_INPUT:
                    newPwd = s.toString().trim();
                    showRenewStep();
                    break;
                case STEP_NEW_PWD_REDO:
                    oldPwd = s.toString().trim();
                    // The repeat entry is trimmed before being compared with the trimmed first
                    // entry.
                    if (TextUtils.isEmpty(oldPwd)) return;
                    if (!oldPwd.equals(newPwd)) {
                        // On a mismatch the hint is shown and the step stays at the repeat with
                        // the text kept, while newPwd still holds the first entry.
                        hintText.setText(R.string.payment_pwd_inconsistent);
                        return;
                    }
                    setPassword();
                    break;
                case STEP_CREATE_PWD:
                    newPwd = s.toString().trim();
                    showRecreateStep();
                    break;
                case STEP_CREATE_PWD_REPEAT:
                    oldPwd = s.toString().trim();
                    if (TextUtils.isEmpty(oldPwd)) return;
                    if (!oldPwd.equals(newPwd)) {
                        hintText.setText(R.string.payment_pwd_inconsistent);
                        return;
                    }
                    setPassword();
                    break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus hides the system keyboard and shows the custom one; losing focus hides the
        // custom keyboard.
        if (hasFocus) {
            hideKeyboard();
            keyboardHelper.show();
        } else {
            keyboardHelper.hide();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the password view shows the custom keyboard. Returning false lets the view
        // handle the touch as usual.
        keyboardHelper.show();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press not consumed by a child hides the custom keyboard, but only while some view
        // holds focus with a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                keyboardHelper.hide();
            }
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Payment dialog that collects a password through an in-dialog KeyboardView instead of the system
 * keyboard. The password field gets InputType.TYPE_NULL and hideKeyboard dismisses any soft input,
 * while touch and focus on the field show the KeyboardController. Each text change is watched, and
 * once six or more characters are present the OnPasswordCompleteListener receives them. The close
 * button dismisses the dialog, and the forgot button opens PaymentPwdForgetActivity.
 */
package com.tl.cn2401.user.wallet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.user.wallet.payment.PaymentPwdForgetActivity;

public class PaymentPwdDialog extends Dialog implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    private ImageView closeButton;
    private PasswordInputView passwordView;
    private TextView moneyView;
    private TextView titleView;
    private KeyboardController keyboard;
    private OnPasswordCompleteListener listener;

    private Context context;

    /**
     * Views are bound in onCreate, which Dialog runs on first show, so setMoney and
     * setPaymentTitle need show to have been called first.
     */
    public PaymentPwdDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_pwd);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.dialog_bg_transparent);
        Display d = window.getWindowManager().getDefaultDisplay();// 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
        Point point = new Point();
        d.getSize(point);
        // Stretches the dialog across the screen width.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        closeButton = findViewById(R.id.closeIBtn);
        passwordView = findViewById(R.id.pwdView);
        moneyView = findViewById(R.id.moneyTView);
        titleView = findViewById(R.id.paymentTitleTView);
        // TYPE_NULL keeps the field from requesting the system keyboard, leaving input to the
        // KeyboardController.
        passwordView.setInputType(InputType.TYPE_NULL);
        closeButton.setOnClickListener(this);
        findViewById(R.id.forgetPwdBtn).setOnClickListener(this);
        passwordView.setOnTouchListener(this);
        passwordView.setOnFocusChangeListener(this);
        passwordView.addTextChangedListener(this);
        keyboard = new KeyboardController((KeyboardView) findViewById(R.id.keyBoardView), context, passwordView);
        hideKeyboard();
    }

    public void setMoney(String money) {
        SpannableString yuan = new SpannableString("￥" + money);
        // Only index 0, the currency sign, is set to 24 dp (the true flag means dip); the amount
        // keeps the view's text size.
        yuan.setSpan(new AbsoluteSizeSpan(24, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyView.setText(yuan);
    }

    public void setPaymentTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void show() {
        super.show();
        // The custom keyboard opens with the dialog, and any system keyboard is hidden right
        // after.
        keyboard.show();
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeIBtn) {
            dismiss();
        } else if (v.getId() == R.id.forgetPwdBtn) {
            PaymentPwdForgetActivity.start(context);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires on every change that leaves six or more characters, so further input can call the
        // listener again; clearPassword empties the field, which falls below six and fires
        // nothing.
        if (s.length() >= 6) {
            if (listener != null) {
                listener.onPasswordComplete(s.toString());
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            //显示键盘
            hideKeyboard();
            keyboard.show();
        } else {
            //隐藏键盘
            keyboard.hide();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        keyboard.show();
        // Returning false lets the field still handle the touch, so it can take focus.
        return false;
    }

    public void clearPassword() {
        passwordView.setText("");
    }

    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent sees touches no view inside the window consumed; a press there
        // closes the custom keyboard while something holds focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            keyboard.hide();
        }
        return super.onTouchEvent(event);
    }

    public void setOnPasswordCompleteListener(OnPasswordCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordCompleteListener {
        void onPasswordComplete(String pwd);
    }
}

/*
 * Popup that shows a withdrawal amount and a bank account, with an optional cancel/confirm row.
 * The constructor casts its context to Activity, and initViews binds the views in the inflated
 * withdraw_cash_pop layout. Callers fill the text through setMoney and setBankAccount and may
 * register a listener. Either button tells the listener first and then dismisses. Opening the
 * popup also hides the soft keyboard, which needs the context to be a BaseFragmentActivity.
 */
package com.tl.cn2401.user.wallet.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

import java.math.BigDecimal;

import razerdp.basepopup.BasePopupWindow;

public class WithdrawCashPopup extends BasePopupWindow {

    private Context context;
    LinearLayout submitButtonLayout;
    TextView moneyTextView;
    TextView bankAccountTextView;
    Button cancelButton;
    Button confirmButton;

    /**
     * May stay null; the buttons still dismiss the popup without notifying anyone.
     */
    OnPopupActionListener listener;

    /**
     * hasSubmitButton decides whether the button row is shown or removed from the layout.
     */
    public WithdrawCashPopup(Context context, boolean hasSubmitButton) {
        super((Activity) context);
        this.context = context;
        initViews(hasSubmitButton);
    }

    public void setActionListener(OnPopupActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager.isActive()) {
            // Uses the activity's decor view token to close whatever keyboard is open behind the
            // popup.
            inputManager.hideSoftInputFromWindow(((BaseFragmentActivity)context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.withdraw_cash_pop);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    private void initViews(boolean hasSubmitButton) {
        submitButtonLayout = (LinearLayout) findViewById(R.id.submit_bt_ly);
        moneyTextView = (TextView) findViewById(R.id.popMoneyTView);
        bankAccountTextView = (TextView) findViewById(R.id.popBankAccountTView);
        confirmButton = (Button) findViewById(R.id.dialog_confirm);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel(v);
                dismiss();
            }
        });
        // With GONE the popup only displays information and has no buttons.
        if(hasSubmitButton) {
            submitButtonLayout.setVisibility(View.VISIBLE);
        } else {
            submitButtonLayout.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm(v);
                dismiss();
            }
        });

        cancelButton.setText("取消");
        confirmButton.setText("确定");
    }

    public void setBankAccount(String cardNumber) {
        // The card number fills the placeholder in the withdraw_cash_account_pre format resource.
        String account = String.format(context.getString(R.string.withdraw_cash_account_pre), cardNumber);

        bankAccountTextView.setText(account);
    }

    public void setMoney(double money) {
        // BigDecimal(double) keeps the exact binary value of money; NumberUnit.get2F turns it into
        // the displayed text.
        BigDecimal data = new BigDecimal(money);
        String ¥ = new NumberUnit(data).get2F();
        // For example, if get2F gives 12.50 the text becomes ￥12.50, and the span below covers
        // indexes 1 to 6.
        ¥ = "￥"+¥;
        SpannableString moneyString = new SpannableString(¥);
        // enlarge the amount, leaving the currency sign at its normal size
        moneyString.setSpan(new AbsoluteSizeSpan(27, true), 1, moneyString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        moneyTextView.setText(moneyString);
    }

    /**
     * Both callbacks run before the popup dismisses itself.
     */
    public interface OnPopupActionListener {
        void onConfirm(View v);
        void onCancel(View v);
    }

}

/*
 * Popup built on razerdp's BasePopupWindow that shows a withdrawal amount and account number with
 * an optional confirm and cancel row. The constructor binds the views from withdraw_cash_pop and
 * wires both buttons. Each button notifies the optional callback and then dismisses the popup.
 * Showing it also hides the soft keyboard of the host activity.
 */
package com.tl.cn2401.user.wallet.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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

public class WithdrawPopup extends razerdp.basepopup.BasePopupWindow {

    TextView moneyView, accountView;
    Button confirmButton, cancelButton;
    LinearLayout submitLayout;

    private Context context;

    /**
     * context must be an Activity for the base constructor and a BaseFragmentActivity for
     * showPopupWindow; isConfirm true shows the button row, false hides it.
     */
    public WithdrawPopup(Context context, boolean isConfirm) {
        super((Activity) context);
        this.context = context;
        initViews(isConfirm);
    }

    OnPopupActionListener callback;

    public void setCallback(OnPopupActionListener callback) {
        this.callback = callback;
    }

    public interface OnPopupActionListener {
        void onConfirm(View button);

        void onCancel(View button);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the host window's decor view token, so whichever view holds the keyboard loses it.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(((BaseFragmentActivity) context).getWindow().getDecorView().getWindowToken(), 0);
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

    private void initViews(boolean isConfirm) {
        submitLayout = (LinearLayout) findViewById(R.id.submit_bt_ly);
        moneyView = (TextView) findViewById(R.id.popMoneyTView);
        accountView = (TextView) findViewById(R.id.popBankAccountTView);
        confirmButton = (Button) findViewById(R.id.dialog_confirm);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                if (callback != null) {
                    callback.onCancel(button);
                }
                // The callback runs first, then the popup closes whether or not a callback is set.
                dismiss();
            }
        });
        if (isConfirm) {
            submitLayout.setVisibility(View.VISIBLE);
        } else {
            submitLayout.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                if (callback != null) {
                    callback.onConfirm(button);
                }
                dismiss();
            }
        });
        cancelButton.setText("取消");
        confirmButton.setText("确定");
    }

    public void setAccount(String number) {
        // The resource string is a format pattern, and number is substituted into it.
        accountView.setText(String.format(context.getString(R.string.withdraw_cash_account_pre), number));
    }

    public void setMoney(double money) {
        // new BigDecimal(double) keeps the exact binary value, e.g. 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625, so the displayed digits come
        // from NumberUnit.get2F.
        String text = new NumberUnit(new BigDecimal(money)).get2F();
        SpannableString content = new SpannableString("￥" + text);
        // Opposite of PaymentPwdDialog: the sign keeps the normal size and the digits from index 1
        // to the end are set to 27 dp; for "￥100.00" that covers indices 1 to 7.
        content.setSpan(new AbsoluteSizeSpan(27, true), 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyView.setText(content);
    }
}

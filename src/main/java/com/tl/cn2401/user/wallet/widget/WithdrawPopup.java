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

public class WithdrawPopup extends razerdp.a.b {

    TextView moneyView, accountView;
    Button confirmButton, cancelButton;
    LinearLayout submitLayout;

    private Context context;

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
    public void d() {
        super.d();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(((BaseFragmentActivity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    public View b() {
        return null;
    }

    @Override
    public View c() {
        return c(R.layout.withdraw_cash_pop);
    }

    @Override
    public View e() {
        return null;
    }

    private void initViews(boolean isConfirm) {
        submitLayout = (LinearLayout) d(R.id.submit_bt_ly);
        moneyView = (TextView) d(R.id.popMoneyTView);
        accountView = (TextView) d(R.id.popBankAccountTView);
        confirmButton = (Button) d(R.id.dialog_confirm);
        cancelButton = (Button) d(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                if (callback != null) {
                    callback.onCancel(button);
                }
                k();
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
                k();
            }
        });
        cancelButton.setText("取消");
        confirmButton.setText("确定");
    }

    public void setAccount(String number) {
        accountView.setText(String.format(context.getString(R.string.withdraw_cash_account_pre), number));
    }

    public void setMoney(double money) {
        String text = new NumberUnit(new BigDecimal(money)).get2F();
        SpannableString content = new SpannableString("￥" + text);
        content.setSpan(new AbsoluteSizeSpan(27, true), 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyView.setText(content);
    }
}

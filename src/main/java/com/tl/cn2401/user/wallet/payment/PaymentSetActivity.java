/*
 * Payment settings menu with three entries: change payment password, recover payment password and
 * change unlock password. The caller passes whether a payment password exists through the
 * "setPaymentPwd" extra. Without one, both payment entries open PaymentVerifyPwdActivity, whose
 * SMS check leads to the create flow.
 */
package com.tl.cn2401.user.wallet.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.user.wallet.unlock.UnLockActivity;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class PaymentSetActivity extends BaseFragmentActivity {
    /**
     * Read once in onCreate, defaulting to false, and not refreshed while this screen stays open.
     */
    private boolean hasPaymentPwd;

    public static void start(Context context, boolean isSet) {
        Intent intent = new Intent(context, PaymentSetActivity.class);
        intent.putExtra("setPaymentPwd", isSet);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_set);
        setTitle(R.string.wallet_pay_setting);
        findViewById(R.id.changePaymentPwdBtn).setOnClickListener(this);
        findViewById(R.id.findPaymentPwdBtn).setOnClickListener(this);
        findViewById(R.id.changeUnlockPwdBtn).setOnClickListener(this);
        hasPaymentPwd = getIntent().getBooleanExtra("setPaymentPwd", false);
    }

    @Override
    public void onFragmentTrigger(int fragmentId, Bundle params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changePaymentPwdBtn:
                if (hasPaymentPwd) {
                    // Update mode starts with the old-password check.
                    PaymentPwdSetActivity.startUpdate(context);
                } else {
                    PaymentVerifyPwdActivity.start(context);
                }
                break;
            case R.id.findPaymentPwdBtn: {
                //如果有支付密码进入找回支付密码
                if (hasPaymentPwd) {
                    PaymentPwdForgetActivity.start(context);
                } else {
                    PaymentVerifyPwdActivity.start(context);
                }
                break;
            }
            case R.id.changeUnlockPwdBtn:
                // Not gated by hasPaymentPwd.
                UnLockActivity.startChangeAfterUnlock(context);
                break;
        }
    }
}

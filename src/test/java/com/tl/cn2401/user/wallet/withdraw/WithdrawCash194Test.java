package com.tl.cn2401.user.wallet.withdraw;

import android.widget.TextView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.user.wallet.widget.PaymentPwdDialog;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WithdrawCash194Test {

    @Test
    public void aWithdrawalLargerThanTheBalanceIsRefused() throws Exception {
        AppServerEnv.start();
        ServerTestEnv.signIn();
        WithdrawCash194Activity screen = Robolectric.buildActivity(WithdrawCash194Activity.class).setup().get();
        TextView hint = screen.findViewById(R.id.balanceHintTView);
        // a new member's wallet holds nothing
        ServerTestEnv.waitUntil(() -> "可提现余额0元".equals(hint.getText().toString()));

        type(screen, R.id.withdrawCashEText, "150");
        assertEquals("输入金额超过可提现余额", hint.getText().toString());
        screen.findViewById(R.id.withdrawBtn).performClick();
        assertEquals("输入金额超过可提现余额", ServerTestEnv.lastToast());
        // no payment password is asked for
        assertFalse(ShadowDialog.getLatestDialog() instanceof PaymentPwdDialog);
    }
}

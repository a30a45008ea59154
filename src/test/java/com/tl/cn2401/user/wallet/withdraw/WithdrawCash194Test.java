package com.tl.cn2401.user.wallet.withdraw;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.user.wallet.WalletActivity;
import com.tl.cn2401.user.wallet.widget.PaymentPwdDialog;
import com.tl.commonlibrary.tool.Md5Utils;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashMap;

import stubs.server.StubServer;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** The server's member with a wallet (README): a normal wallet, a withdrawal from it, the whole balance on offer. */
    @Test
    public void aSellerWithMoneySeesANormalWalletAndWithdraws() throws Exception {
        AppServerEnv.start();
        AppServerEnv.logInOnScreen(AppServerEnv.WALLET, AppServerEnv.STAFF_PASSWORD);
        // a pay password and a bank card (their own screens are other tests')
        HashMap<String, String> body = new HashMap<>();
        body.put("payPassword", Md5Utils.encodeMd5("135790"));
        ServerTestEnv.post("shop/walletMember/setPayPassword.do", body);
        ServerTestEnv.post("shop/bank/send.do", new HashMap<>());
        body = new HashMap<>();
        body.put("cardNo", "6222021234567890123");
        body.put("userName", "丙");
        body.put("vCode", StubServer.lastSmsCode(AppServerEnv.WALLET));
        ServerTestEnv.post("shop/bankInfo/addBankCard.do", body);
        double before = balance();
        assertTrue(before > 100);

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView status = wallet.findViewById(R.id.statusTView);
        ServerTestEnv.waitUntil(() -> "钱包状态：正常".equals(status.getText().toString()));
        wallet.findViewById(R.id.withdrawBtn).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        WithdrawCash194Activity screen = Robolectric.buildActivity(WithdrawCash194Activity.class, next).setup().get();
        // the wallet and the bound card have arrived
        ServerTestEnv.waitUntil(() -> screen.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE
                && ((TextView) screen.findViewById(R.id.bankNameTView)).getText().toString().startsWith("中国工商银行"));
        type(screen, R.id.withdrawCashEText, "100");
        screen.findViewById(R.id.withdrawBtn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwdView)).setText("135790");
        ServerTestEnv.waitUntil(screen::isFinishing);
        assertEquals(before - 100, balance(), 0.001);

        // the withdrawal of the whole balance offers what is left
        WithdrawCashActivity all = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        String left = "￥" + new NumberUnit(before - 100).get2F();
        ServerTestEnv.waitUntil(() -> all.findViewById(R.id.balanceTView) != null
                && left.equals(((TextView) all.findViewById(R.id.balanceTView)).getText().toString()));
        assertTrue(all.findViewById(R.id.withdrawCashBtn).isEnabled());
    }

    private static double balance() throws IOException {
        return ServerTestEnv.post("shop/walletMember/walletDetail.do", new HashMap<>()).getAsJsonObject("data")
                .get("balance").getAsDouble();
    }
}

/*
 * Two wallet withdrawal flows. In the first, a new member with a balance of 0 types 150 and is
 * refused both in the hint and in a toast, and no payment password dialog opens. In the second, a
 * member who already holds money logs in on the screen. Tapping withdraw then leads through
 * verifying an SMS code, setting a pay password and adding a card, and every step is checked by
 * open against the intent the previous screen started. The test then withdraws 100 and checks the
 * new balance and what the withdraw-all screen offers. Last, it adds an income entry on the server
 * and checks the signs shown on the bills list.
 */
package com.tl.cn2401.user.wallet.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.user.wallet.WalletActivity;
import com.tl.cn2401.user.wallet.bank.AddBankActivity;
import com.tl.cn2401.user.wallet.bill.BillActivity;
import com.tl.cn2401.user.wallet.payment.PaymentPwdSetActivity;
import com.tl.cn2401.user.wallet.payment.PaymentVerifyPwdActivity;
import com.tl.cn2401.user.wallet.widget.PaymentPwdDialog;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.beans.User;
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

        // The hint changes as soon as the amount is typed: 150 against a balance of 0 shows the
        // refusal before any tap.
        type(screen, R.id.withdrawCashEText, "150");
        assertEquals("输入金额超过可提现余额", hint.getText().toString());
        screen.findViewById(R.id.withdrawBtn).performClick();
        assertEquals("输入金额超过可提现余额", ServerTestEnv.lastToast());
        // no payment password is asked for
        assertFalse(ShadowDialog.getLatestDialog() instanceof PaymentPwdDialog);
    }

    /**
     * The server's member with a wallet (README), no pay password or card yet: 提现 leads to setting the one and adding
     * the other, then withdraws; the whole balance on offer; 全部 lists an income and the withdrawal with their signs.
     */
    @Test
    public void aSellerWithMoneySetsUpTheWalletOnTheWayAndWithdraws() throws Exception {
        AppServerEnv.start();
        // The balance is read right after login, so the later checks can subtract the withdrawal
        // from it.
        User seller = AppServerEnv.logInOnScreen(AppServerEnv.WALLET, AppServerEnv.STAFF_PASSWORD);
        double before = balance();
        // The balance must be above 100 because exactly 100 is withdrawn below.
        assertTrue(before > 100);

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView status = wallet.findViewById(R.id.statusTView);
        ServerTestEnv.waitUntil(() -> "钱包状态：正常".equals(status.getText().toString()));
        // With no pay password the tap only shows a toast and starts the verify screen, which open
        // reads next.
        wallet.findViewById(R.id.withdrawBtn).performClick();
        assertEquals("请先设置支付密码", ServerTestEnv.lastToast());
        // the pay password, after an SMS code
        PaymentVerifyPwdActivity verify = open(PaymentVerifyPwdActivity.class, wallet);
        verify.findViewById(R.id.verifyBtn).performClick();
        // The test waits for the send button to turn disabled before reading the SMS code that the
        // server recorded.
        ServerTestEnv.waitUntil(() -> !verify.findViewById(R.id.verifyBtn).isEnabled());
        type(verify, R.id.verifyEText, StubServer.lastSmsCode(AppServerEnv.WALLET));
        verify.findViewById(R.id.nextBtn).performClick();
        ServerTestEnv.waitUntil(verify::isFinishing);
        PaymentPwdSetActivity pwd = open(PaymentPwdSetActivity.class, verify);
        // The same six digits are typed twice: the first entry moves the screen to its confirm
        // step, and the second sets the password.
        type(pwd, R.id.pwdView, "135790");
        type(pwd, R.id.pwdView, "135790");
        ServerTestEnv.waitUntil(pwd::isFinishing);
        // Once the password is set the flow goes on to the missing card: a toast shows and the set
        // screen starts the add-card screen.
        assertEquals("请先添加银行卡", ServerTestEnv.lastToast());
        // then the card
        AddBankActivity add = open(AddBankActivity.class, pwd);
        type(add, R.id.cardEText, "6222021234567890128");
        type(add, R.id.cardHolderEText, "丙");
        type(add, R.id.IDEText, "11010519491231002X");
        type(add, R.id.phoneEText, AppServerEnv.WALLET);
        add.findViewById(R.id.verifyBtn).performClick();
        ServerTestEnv.waitUntil(() -> !add.findViewById(R.id.verifyBtn).isEnabled());
        type(add, R.id.verifyCodeEText, StubServer.lastSmsCode(AppServerEnv.WALLET));
        type(add, R.id.loginPwdEText, AppServerEnv.STAFF_PASSWORD);
        add.findViewById(R.id.addBankBtn).performClick();
        ServerTestEnv.waitUntil(add::isFinishing);

        // The withdraw screen is started by the add-card screen, so open checks that the card step
        // hands over to it.
        WithdrawCash194Activity screen = open(WithdrawCash194Activity.class, add);
        // the wallet and the card just added have arrived
        ServerTestEnv.waitUntil(() -> screen.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE
                && ((TextView) screen.findViewById(R.id.bankNameTView)).getText().toString().startsWith("中国工商银行"));
        type(screen, R.id.withdrawCashEText, "100");
        screen.findViewById(R.id.withdrawBtn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwdView)).setText("135790");
        ServerTestEnv.waitUntil(screen::isFinishing);
        // For example, a starting balance of 500.00 must read 400.00 now, within 0.001.
        assertEquals(before - 100, balance(), 0.001);

        // the withdrawal of the whole balance offers what is left
        WithdrawCashActivity all = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        // The expected text is "￥" followed by NumberUnit.get2F of the remaining amount, so it
        // uses the same formatting call as the amount check.
        String left = "￥" + new NumberUnit(before - 100).get2F();
        // balanceTView is checked for null inside the poll before its text is read.
        ServerTestEnv.waitUntil(() -> all.findViewById(R.id.balanceTView) != null
                && left.equals(((TextView) all.findViewById(R.id.balanceTView)).getText().toString()));
        assertTrue(all.findViewById(R.id.withdrawCashBtn).isEnabled());

        // an order's income (orders are other tests'), then 全部 lists it and the withdrawal, each with its sign
        ServerTestEnv.serverCall("stubs.server.Handlers", "bill", new Class<?>[]{long.class, int.class, String.class,
                double.class, String.class, String.class, String.class}, seller.getUserId(), 1, "订单收入", 1200.0, "S1", "乙", "丙再生资源店");
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        ServerTestEnv.waitUntil(() -> allBills(bills) != null && allBills(bills).getAdapter() != null);
        ListView list = allBills(bills);
        // The income shows first with a plus sign and a thousands separator, and the withdrawal
        // comes after it with a minus: 1200.0 reads "+1,200" and 100 reads "-100".
        assertEquals("+1,200", row(list, 0));
        assertEquals("-100", row(list, 1));
    }

    /**
     * Consumes the next intent that from started, requires it to target type, and builds that
     * activity from it. A wrong next screen therefore fails here and not at a later step.
     */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The list of the 全部 tab, once its page is made. */
    private static ListView allBills(BillActivity bills) {
        // Each page is a fragment whose arguments hold an int under "type"; the 全部 page is the one
        // with type 0. A page whose view is not made yet is skipped, and null is returned if none
        // is ready, which the caller's wait treats as "not yet".
        for (Fragment page : bills.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("type") == 0 && page.getView() != null) {
                return page.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    /**
     * Builds a fresh row view for the position from the adapter and reads its money text, so the
     * row does not need to be on screen.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.moneyTView)).getText().toString();
    }

    /**
     * Reads the wallet balance from walletDetail.do as a double; the test calls it before and
     * after the withdrawal.
     */
    private static double balance() throws IOException {
        return ServerTestEnv.post("shop/walletMember/walletDetail.do", new HashMap<>()).getAsJsonObject("data")
                .get("balance").getAsDouble();
    }
}

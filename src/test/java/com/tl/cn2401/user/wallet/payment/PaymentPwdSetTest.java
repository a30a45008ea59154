/*
 * Starts PaymentPwdSetActivity through its startCreate and startUpdate entry points from a plain
 * host activity, builds each screen from the intent the host started, and types six digits into
 * the password view. The create flow asks for the password twice, shows a mismatch hint when the
 * entries differ, and finishes with a toast once they match. The update flow checks the old
 * password with the server first: a wrong one keeps the first step, and the right one moves on to
 * asking for the new password.
 */
package com.tl.cn2401.user.wallet.payment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentPwdSetTest {

    @Before
    public void setUp() throws IOException {
        AppServerEnv.start();
        ServerTestEnv.signIn();
        // A bare Activity is enough as the host, because open only needs the intents that the
        // start methods send through it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Activity host;

    /**
     * Runs the starter, which must start one activity from host, and builds the payment screen
     * from that intent so its mode extras take effect.
     */
    private PaymentPwdSetActivity open(Runnable starter) {
        starter.run();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentPwdSetActivity.class, intent).setup().get();
    }

    /**
     * Setting the whole text at once is enough for the screen to react: the title is asserted
     * straight after with no wait.
     */
    private static void enter(Activity screen, String digits) {
        ((EditText) screen.findViewById(R.id.pwdView)).setText(digits);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.titleTView)).getText().toString();
    }

    @Test
    public void aPaymentPasswordIsSetAndThenChecked() {
        PaymentPwdSetActivity create = open(() -> PaymentPwdSetActivity.startCreate(host, false, null));
        enter(create, "135790");
        assertEquals("请再次输入支付密码", title(create));
        // A second entry that differs from the first shows the mismatch hint. The third entry,
        // equal to the first, then finishes the screen, so the first entry is still held as the
        // value to match.
        enter(create, "135791");
        assertEquals("两次输入的密码不一致，请重新输入", ((TextView) create.findViewById(R.id.hintTView)).getText().toString());
        enter(create, "135790");
        ServerTestEnv.waitUntil(create::isFinishing);
        assertEquals("支付密码设置成功", ServerTestEnv.lastToast());

        // changing it checks the old one on the server first
        PaymentPwdSetActivity update = open(() -> PaymentPwdSetActivity.startUpdate(host));
        assertEquals("请输入原支付密码", title(update));
        enter(update, "000000");
        ServerTestEnv.waitUntil(() -> "支付密码错误，请重新输入".equals(ServerTestEnv.lastToast()));
        // After a wrong old password the title still asks for the old one, so the screen has
        // stayed on its first step.
        assertEquals("请输入原支付密码", title(update));
        enter(update, "135790");
        ServerTestEnv.waitUntil(() -> "请输入新的支付密码".equals(title(update)));
    }
}

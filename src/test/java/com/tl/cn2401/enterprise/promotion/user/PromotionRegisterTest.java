/*
 * Registers a customer through the promotion register screen on the test server. The screen
 * requests an SMS code for a fresh mobile, and the test reads the code the server recorded and
 * enters it. It then expects the phone field to clear and a toast naming the mobile.
 */
package com.tl.cn2401.enterprise.promotion.user;

import android.widget.EditText;
import android.widget.TextView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;

/** A customer is registered natively with the SMS code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class PromotionRegisterTest {

    @Test
    public void aCustomerIsRegisteredWithTheSmsCode() throws Exception {
        AppServerEnv.start();
        // The mobile is "137" plus the last eight digits of System.nanoTime(), zero-padded. For
        // example, a reading ending in 012345678 gives 13712345678, always eleven digits.
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000);
        PromotionRegisterActivity screen = Robolectric.buildActivity(PromotionRegisterActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.phoneEText);
        phone.setText(mobile);
        screen.findViewById(R.id.verifyBtn).performClick();
        ServerTestEnv.waitUntil(() -> StubServer.lastSmsCode(mobile) != null && screen.findViewById(R.id.verifyEText).hasFocus());

        ((EditText) screen.findViewById(R.id.verifyEText)).setText(StubServer.lastSmsCode(mobile));
        screen.findViewById(R.id.registerBtn).performClick();
        // An emptied phone field marks the end of the registration. The toast uses a custom view,
        // so its text is read from R.id.message.
        ServerTestEnv.waitUntil(() -> phone.length() == 0);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertTrue(toast.getText().toString().contains(mobile + "注册成功"));
    }
}

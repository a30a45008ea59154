package com.tl.libpay.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tl.commonlibrary.tool.Md5Utils;
import com.tl.libpay.ServerTestEnv;
import com.tl.libpay.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Payments through PayController2 as a paying screen (a PayActivity) runs them, against the stand-in
 * server: the channel answers unpaid, a payment cancelled in the bank app shows as cancelled, and the wallet
 * refuses a payment larger than the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class PayControllerTest {

    /** A paying screen: PayActivity is the base the app's paying screens extend. */
    public static class PayingScreen extends PayActivity {
    }

    private ActivityController<PayingScreen> screenController;
    private PayingScreen screen;
    private View anchor;

    @Before
    public void setUp() throws IOException {
        ServerTestEnv.start();
        ServerTestEnv.signIn();
        screenController = Robolectric.buildActivity(PayingScreen.class).setup();
        screen = screenController.get();
        anchor = screen.getWindow().getDecorView();
    }

    @Test
    public void bankPaymentGoesThroughPrepayAndEndsUnpaid() throws IOException {
        PayController2 controller = screen.getPayController();
        controller.setupSimpleOrder(20.0);
        controller.showDialog(anchor, false, false, true, false);
        ServerTestEnv.latestPopup().getContentView().findViewById(R.id.abcLayout).performClick();

        ServerTestEnv.waitUntil(() -> controller.getAbcPayBean() != null);
        // no bank app on the device: the user is told, and the prepaid trade stays unpaid
        assertEquals("没有安装农行掌上银行，或农行掌上银行版本不支持该操作", ServerTestEnv.lastToast());
        ServerTestEnv.assertUnpaid("shop/abcpay/orderInfo.do", controller.getAbcPayBean().getOrderId(), "trade must be unpaid");

        // the bank app hands back a cancelled payment and the screen comes to the front again
        screenController.pause().stop()
                .newIntent(new Intent(screen, PayingScreen.class).putExtra("from_bankabc_param", "=9999&Msg=用户取消"))
                .restart().start().resume();
        assertEquals("支付已取消", ServerTestEnv.lastToast());
    }

    @Test
    public void walletPaymentIsRefusedForWantOfBalance() throws IOException {
        HashMap<String, String> password = new HashMap<>();
        password.put("payPassword", Md5Utils.encodeMd5("123456"));
        ServerTestEnv.post("shop/walletMember/setPayPassword.do", password);

        PayController2 controller = screen.getPayController();
        controller.setupSimpleOrder(50.0);
        controller.showDialog(anchor, false, false, false, true);
        TextView balance = (TextView) ServerTestEnv.latestPopup().getContentView().findViewById(R.id.balanceBtn);
        ServerTestEnv.waitUntil(() -> balance.getText().toString().contains("可用余额￥0"));
        assertFalse(balance.isEnabled());

        // the wallet's password dialog belongs to the main app; its answer reaches the controller here
        controller.onPasswordEntered("123456");
        ServerTestEnv.waitUntil(() -> "余额不足".equals(ServerTestEnv.lastToast()));
        JsonObject wallet = ServerTestEnv.post("shop/walletMember/walletDetail.do", new HashMap<String, String>())
                .getAsJsonObject("data");
        assertEquals(0.0, wallet.get("balance").getAsDouble(), 0.001);
    }
}

package com.tl.cn2401.user.vip;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ShowVipTest {

    @Test
    public void theVipFeeIsShownAndItsPaymentAnswersUnpaid() throws Exception {
        AppServerEnv.start();
        ServerTestEnv.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVipActivity.class)
                .putExtra("url", Net.H5_VIP).putExtra("state", 0);
        ShowVipActivity screen = Robolectric.buildActivity(ShowVipActivity.class, intent).setup().get();
        View become = screen.findViewById(R.id.to_member);

        // the pay popup shows the fee once the server's answer is in
        ServerTestEnv.waitUntil(() -> {
            PopupWindow old = ServerTestEnv.latestPopup();
            if (old != null) {
                old.dismiss();
            }
            become.performClick();
            TextView money = ServerTestEnv.latestPopup().getContentView().findViewById(R.id.payMoneyTView);
            return "\uffe5298".equals(money.getText().toString());
        });

        ServerTestEnv.latestPopup().getContentView().findViewById(R.id.wxBtn).performClick();
        // the payment is created on the server (the progress dialog closes with its answer); nobody paid it
        ServerTestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ServerTestEnv.post("shop/member/vip.do", new HashMap<>()).get("data").getAsInt());
        assertFalse(UserSession.isVip());
        assertEquals(View.VISIBLE, become.getVisibility());
    }
}

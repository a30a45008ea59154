/*
 * Opens the VIP page for a signed-in member and taps become-a-member until the pay popup shows the
 * fee text. It then picks the wxBtn option and waits for the pay helper to hold a trade number
 * from the server. Until that trade is marked paid it must stay unpaid, the member must not be a
 * VIP, and the become button must stay visible. After StubServer.markPaid and one query of the
 * trade, vip.do must report 1, and the first income and expense entry must carry 298.
 */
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

import java.util.HashMap;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ShowVipTest {

    @Test
    public void becomingAMemberMakesAnUnpaidTradeOfTheServersVipFee() throws Exception {
        AppServerEnv.start();
        ServerTestEnv.signIn();
        // The screen is opened with Net.H5_VIP as the url extra and a state of 0, the same extras
        // its caller would pass.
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
        // the server made the trade (its number came with the prepay answer); nobody paid it
        ServerTestEnv.waitUntil(() -> String.valueOf(ServerTestEnv.tradeNo(screen.getPayHelper())).startsWith("T"));
        HashMap<String, String> trade = new HashMap<>();
        trade.put("tradeNo", ServerTestEnv.tradeNo(screen.getPayHelper()));
        ServerTestEnv.assertUnpaid("shop/wechat/orderInfo.do", trade.get("tradeNo"), "the VIP fee must stay unpaid");
        assertEquals(0, ServerTestEnv.post("shop/member/vip.do", new HashMap<>()).get("data").getAsInt());
        assertFalse(UserSession.isVip());
        assertEquals(View.VISIBLE, become.getVisibility());

        // once the provider confirms, the trade of the server's fee makes the member a VIP
        StubServer.markPaid(trade.get("tradeNo"));
        ServerTestEnv.post("shop/wechat/orderInfo.do", trade);
        assertEquals(1, ServerTestEnv.post("shop/member/vip.do", new HashMap<>()).get("data").getAsInt());
        HashMap<String, String> page = new HashMap<>();
        page.put("pageNum", "1");
        // The first entry on page 1 of the income and expense list must carry 298, the same amount
        // the pay popup showed.
        assertEquals(298, ServerTestEnv.post("shop/walletMember/incomeExpensesList.do", page).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("amount").getAsInt());
    }
}

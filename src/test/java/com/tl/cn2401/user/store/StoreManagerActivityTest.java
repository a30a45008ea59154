/*
 * Registers and logs in a new member, fills the store screen's name and link man fields and
 * submits, then reads both values back through shop/member/showMyInfo.do. Next it posts vip and
 * balance values straight to the member and store update endpoints. It checks through
 * shop/member/vip.do and shop/walletMember/walletDetail.do that both values are still 0.
 */
package com.tl.cn2401.user.store;

import android.view.View;

import com.google.gson.JsonObject;
import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StoreManagerActivityTest {

    @Test
    public void theStoreKeepsItsNameAndAMemberCannotRaiseItsOwnVipOrBalance() throws Exception {
        AppServerEnv.start();
        AppServerEnv.logIn(AppServerEnv.register("abc12345"), "abc12345");
        StoreManagerActivity screen = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        // Typing waits until the submit button is visible, which happens only once the screen has
        // finished loading.
        ServerTestEnv.waitUntil(() -> screen.findViewById(R.id.submitBtn).getVisibility() == View.VISIBLE);
        type(screen, R.id.nameEText, "G9回收站");
        type(screen, R.id.linkManEText, "王九");
        screen.findViewById(R.id.submitBtn).performClick();
        ServerTestEnv.waitUntil(screen::isFinishing);
        JsonObject me = ServerTestEnv.post("shop/member/showMyInfo.do", new HashMap<>()).getAsJsonObject("data");
        assertEquals("G9回收站", me.get("storeName").getAsString());
        assertEquals("王九", me.get("linkMan").getAsString());

        // a request carrying more than the screens send changes nothing else
        HashMap<String, String> forged = new HashMap<>();
        forged.put("vip", "1");
        forged.put("balance", "100000");
        ServerTestEnv.post("shop/member/updateInfo.do", forged);
        ServerTestEnv.post("shop/store/updateStore.do", forged);
        // A new member starts at 0 for both values, so reading 0 here means neither update
        // endpoint applied the extra fields.
        assertEquals(0, ServerTestEnv.post("shop/member/vip.do", new HashMap<>()).get("data").getAsInt());
        assertEquals(0, ServerTestEnv.post("shop/walletMember/walletDetail.do", new HashMap<>()).getAsJsonObject("data")
                .get("balance").getAsInt());
    }
}

/*
 * Fills the personal info screen, picks an area and saves, then reads the profile back from the
 * server through shop/member/showMyInfo.do. One test checks that the typed contact is stored and
 * that the toast "操作成功" shows. The other test first stores a typeStr through
 * shop/member/updateInfo.do and logs in again. It then checks that a save made without touching
 * the industry picker keeps that typeStr. Both tests save through pickAreaAndSave, which must run
 * after the fields are filled because it waits for the screen to finish.
 */
package com.tl.cn2401.user.changeinfo;

import android.widget.EditText;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Saving the profile: the server keeps it and the screen shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Test
    public void savedProfileShowsTheServersMessage() throws Exception {
        AppServerEnv.start();
        AppServerEnv.logIn(AppServerEnv.register("abc12345"), "abc12345");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.the_contact_cet)).setText("孙八");
        ((EditText) info.findViewById(R.id.detailed_address_cet)).setText("港口路3号");
        pickAreaAndSave(info);
        assertEquals("操作成功", ServerTestEnv.lastToast());
        assertEquals("孙八", ServerTestEnv.post("shop/member/showMyInfo.do", new java.util.HashMap<>())
                .getAsJsonObject("data").get("linkMan").getAsString());
    }

    @Test
    public void savingWithoutThePickerKeepsTheSavedIndustry() throws Exception {
        AppServerEnv.start();
        String mobile = AppServerEnv.register("abc12345");
        AppServerEnv.logIn(mobile, "abc12345");
        java.util.HashMap<String, String> saved = new java.util.HashMap<>();
        saved.put("linkMan", "孙八");
        saved.put("address", "港口路3号");
        saved.put("typeStr", "1516");
        ServerTestEnv.post("shop/member/updateInfo.do", saved);
        // The screen is built only after this second login, so it starts from the profile as it
        // was updated just above.
        AppServerEnv.logIn(mobile, "abc12345");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.the_contact_cet)).setText("孙九");
        pickAreaAndSave(info);
        assertEquals("1516", ServerTestEnv.post("shop/member/showMyInfo.do", new java.util.HashMap<>())
                .getAsJsonObject("data").get("typeStr").getAsString());
    }

    /** Picks the first area in the address picker, taps 确定 and waits until the saved screen closes. */
    private static void pickAreaAndSave(PersonalInfoActivity info) {
        // The popup that is open before the tap is captured, so clickInPopup can press btnSubmit
        // in the newer popup that the address tap opens.
        android.widget.PopupWindow before = ServerTestEnv.latestPopup();
        info.findViewById(R.id.info_address).performClick();
        ServerEnv.clickInPopup(before, R.id.btnSubmit);
        AppServerEnv.clickText(info, "确定");
        // Blocks until the activity is finishing. The server reads in the callers come only after
        // this point.
        ServerTestEnv.waitUntil(info::isFinishing);
    }
}

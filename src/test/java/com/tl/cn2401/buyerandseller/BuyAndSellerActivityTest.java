/*
 * Drives the quick-request screen against the test server started before each test. A registered
 * member logs in, and the screen prefills the contact with the account's mobile. A ten-digit
 * contact is refused with a toast and nothing is stored, while an eleven-digit one is confirmed,
 * stored and closes the screen. Stored requests are read straight from the server's "demandnotes"
 * collection through notesWith.
 */
package com.tl.cn2401.buyerandseller;

import com.google.gson.JsonObject;
import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.BrowseEnv;
import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.widget.FJEditTextCount;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuyAndSellerActivityTest {

    @Before
    public void setUp() throws IOException {
        AppServerEnv.start();
    }

    @Test
    public void aQuickRequestNeedsAnElevenDigitContact() throws Exception {
        String mobile = AppServerEnv.register("abc12345");
        AppServerEnv.logIn(mobile, "abc12345");
        BuyAndSellerActivity screen = Robolectric.buildActivity(BuyAndSellerActivity.class).setup().get();
        // the contact is filled in with the account
        assertEquals(mobile, ((android.widget.EditText) screen.findViewById(R.id.contact_information)).getText().toString());

        // Appending the fresh mobile makes the request text unique to this account, so notesWith
        // matches only the request this test submits.
        String needs = "求购废钢" + mobile;
        ((FJEditTextCount) screen.findViewById(R.id.buy_seller_needs)).setFJEditText(needs);
        type(screen, R.id.contact_information, "1380013800");
        screen.findViewById(R.id.submit_needs).performClick();
        assertEquals("请输入11位手机号码", ServerTestEnv.lastToast());
        // The refusal happens before any confirmation: no dialog may be showing, the screen stays
        // open and the server holds no request with this text.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertTrue(notesWith(needs).isEmpty());

        type(screen, R.id.contact_information, "13800138000");
        screen.findViewById(R.id.submit_needs).performClick();
        // A valid contact brings up a confirm dialog. The test presses its OK button, then waits
        // for the screen to finish before it reads the toast and the store.
        ServerEnv.clickInDialog(null, R.id.confirmOkBtn);
        ServerTestEnv.waitUntil(screen::isFinishing);
        assertEquals("提交成功", ServerTestEnv.lastToast());
        List<JsonObject> stored = notesWith(needs);
        assertEquals(1, stored.size());
        assertEquals("13800138000", stored.get(0).get("phoneNum").getAsString());
    }

    /** The quick requests the stand-in server holds with this text (it has no endpoint that lists them). */
    private static List<JsonObject> notesWith(String info) throws ReflectiveOperationException {
        Object db = BrowseEnv.db();
        List<JsonObject> out = new ArrayList<>();
        // The iteration runs under the database object's monitor, so it does not interleave with
        // server code that synchronizes on the same object.
        synchronized (db) {
            for (JsonObject o : BrowseEnv.collection(db, "demandnotes")) {
                // Records without an "info" field are skipped rather than read, and when nothing
                // matches an empty list is returned.
                if (o.has("info") && info.equals(o.get("info").getAsString())) {
                    out.add(o);
                }
            }
        }
        return out;
    }
}

/*
 * Checks the JSON request envelope NetConfig builds and how it picks its server base URL. The
 * first test sets a user in UserSession and parses the string getDataParam returns into header and
 * body objects. It then logs out and checks that the header and body drop the user's values. The
 * second test saves a server choice in PrefStore before init reads it. Both begin with
 * CommonTestEnv.start, which clears the static current user so none carries over from an earlier
 * test.
 */
package com.tl.commonlibrary.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.CommonTestEnv;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NetConfigTest {

    @Test
    public void requestBodyCarriesTheLoggedInUserAndAddsMemberIdUnlessGiven() {
        // Start comes before the user is set, because start sets UserSession's current user to
        // null.
        CommonTestEnv.start();
        User user = new User();
        user.setUserId(10023);
        user.setUuid(10023);
        user.setToken("7f0c");
        user.setMobile("13800000000");
        UserSession.setCurrentUser(user);

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        // getDataParam returns a JSON string, and parsing it lets each header and body field be
        // checked by name.
        JsonObject data = new JsonParser().parse(NetConfig.getDataParam(map)).getAsJsonObject();
        JsonObject header = data.getAsJsonObject("header");
        assertEquals("7f0c", header.get("token").getAsString());
        assertEquals(10023, header.get("uuid").getAsLong());
        assertEquals(AppEnv.deviceInfo, header.get("app_model").getAsString());
        // The map had no memberId, so this value is the logged-in user's id, 10023, carried as a
        // string like pageNum.
        assertEquals("10023", data.getAsJsonObject("body").get("memberId").getAsString());
        assertEquals("1", data.getAsJsonObject("body").get("pageNum").getAsString());

        // A memberId given by the caller ("" = all members) is kept; object bodies keep numbers.
        HashMap<String, Object> all = new HashMap<>();
        all.put("memberId", "");
        all.put("grade", 2);
        // getDataParamObject takes Object values, so the Integer 2 stays a JSON number, which the
        // isString check below confirms.
        JsonObject body = new JsonParser().parse(NetConfig.getDataParamObject(all)).getAsJsonObject().getAsJsonObject("body");
        assertEquals("", body.get("memberId").getAsString());
        assertEquals(2, body.get("grade").getAsJsonPrimitive().getAsInt());
        assertFalse(body.get("grade").getAsJsonPrimitive().isString());

        // Logged out: no token, uuid 0 and no memberId added.
        UserSession.logout();
        // The no-argument form still yields a header and a body, and the header's uuid falls back
        // to 0.
        JsonObject anonymous = new JsonParser().parse(NetConfig.getDataParam()).getAsJsonObject();
        assertFalse(anonymous.getAsJsonObject("header").has("token"));
        assertEquals(0, anonymous.getAsJsonObject("header").get("uuid").getAsLong());
        assertFalse(anonymous.getAsJsonObject("body").has("memberId"));
    }

    @Test
    public void aDebuggableBuildUsesTheSavedServerChoice() {
        Application app = CommonTestEnv.start();
        // The saved address must be in PrefStore before init, since init is where the choice is
        // read.
        new PrefStore(app).putString(NetConfig.KEY_DUS, "http://127.0.0.1:8080/tradeapp/");
        NetConfig.init(AppEnv.isDebuggable());
        assertEquals("http://127.0.0.1:8080/tradeapp/", NetConfig.API_URL);
        // API_URL_H5 is the chosen base with h5/ appended, so .../tradeapp/ becomes
        // .../tradeapp/h5/.
        assertEquals("http://127.0.0.1:8080/tradeapp/h5/", NetConfig.API_URL_H5);

        // A release build ignores the saved choice.
        NetConfig.init(false);
        // The key is still saved, yet init(false) replaces API_URL with the fixed release base.
        assertEquals("https://app.tradeapp.example/tradeapp/", NetConfig.API_URL);
    }
}

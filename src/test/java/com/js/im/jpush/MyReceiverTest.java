package com.js.im.jpush;

import android.app.Application;
import android.content.Intent;

import com.tl.cn2401.BrowseEnv;
import com.tl.cn2401.main.MainActivity;
import com.tl.commonlibrary.ui.ActivityStackManager;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.demand.ServerEnv;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.demand.common.network.Net;
import com.tl.libmanager.IMEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.ServerTestEnv;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push receiver: the device's registration reaches the server only for a logged-in member, and an
 * opened notification opens the main screen and then the detail it names.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private static long registrations(String id) throws ReflectiveOperationException {
        return BrowseEnv.collection(BrowseEnv.db(), "jpush").stream()
                .filter(r -> id.equals(r.get("registrationId").getAsString())).count();
    }

    @Test
    public void registrationSentWhenLoggedInAndOpenedNotificationOpensItsDetail() throws Exception {
        Application app = ServerTestEnv.start("com.js.im.network.Net");
        IMEntrance im = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
        UserSession.setCurrentUser(null);
        im.initJPush(app); // the stand-in announces the device's id with the REGISTRATION broadcast
        String id = JPushInterface.getRegistrationID(app);
        long before = registrations(id); // the broadcast waits for the main looper
        ServerEnv.settle(500);
        assertEquals(before, registrations(id));
        ServerTestEnv.signIn();
        im.initJPush(app);
        ServerTestEnv.waitUntil(() -> {
            try {
                return registrations(id) == before + 1;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });

        ActivityStackManager.getInstance().finishAll(); // the app shows no screen: the tap opens the main one first
        JSONObject push = new JSONObject().put("code", 6).put("pushData", new JSONObject().put("id", 42).toString());
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", new JSONObject().put("data", push.toString()).toString()));
        ServerEnv.settle(100);
        Intent detail = shadowOf(app).getNextStartedActivity(); // the latest start comes first
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.format(Net.H5_SUPPLY_DETAIL, 42), detail.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

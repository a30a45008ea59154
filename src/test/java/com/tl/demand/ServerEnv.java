package com.tl.demand;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.CommonTestEnv;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app pointed at the stand-in server the way a debuggable build is (saved server choice key_dus, read
 * by AppEnv.init), and users signed in through the server's own SMS sign-in.
 */
public final class ServerEnv {
    private static final AtomicLong MOBILES = new AtomicLong(System.currentTimeMillis() % 100000000L);
    public static String baseUrl;

    private ServerEnv() {
    }

    public static Application start() throws IOException {
        Application app = CommonTestEnv.start();
        int port = StubServer.start(0);
        baseUrl = "http://127.0.0.1:" + port + "/tradeapp/";
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        new PrefStore(app).putString(NetConfig.KEY_DUS, baseUrl);
        AppEnv.init(app);
        // Module request classes keep the service they built first; within one test sandbox that may have
        // been for another server, so they are rebuilt for this one.
        NetManager.get().setBaseUrl(NetConfig.API_URL);
        rebind("com.tl.demand.common.network.Net");
        rebind("com.tl.auction.common.network.Net");
        rebind("com.tl.libpay.network.Net");
        return app;
    }

    private static void rebind(String netClass) {
        try {
            Field field = Class.forName(netClass).getDeclaredField("service");
            field.setAccessible(true);
            field.set(null, NetManager.get().create(field.getType()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new member signed in with an SMS code, as the current user. */
    public static User signIn() throws IOException {
        String mobile = "13" + String.format("%09d", MOBILES.incrementAndGet() % 1000000000L);
        UserSession.setCurrentUser(null);
        HashMap<String, String> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("msgType", "2");
        post("shop/message/sendMsg.do", body);
        body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("vCode", StubServer.lastSmsCode(mobile));
        JsonObject data = post("shop/member/mobileBind.do", body).getAsJsonObject("data");
        // the server answers vip as 0/1, the User bean holds a boolean
        data.addProperty("vip", data.get("vip").getAsInt() == 1);
        User user = new Gson().fromJson(data, User.class);
        UserSession.setCurrentUser(user);
        return user;
    }

    /** One request in the app's wire format, as the current user. */
    public static JsonObject post(String path, HashMap<String, String> body) throws IOException {
        Request request = new Request.Builder().url(baseUrl + path)
                .post(new FormBody.Builder().add(NetConfig.DATA, NetConfig.getDataParam(body)).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (!"0".equals(json.get("code").getAsString())) {
                throw new IOException(path + ": " + json);
            }
            return json;
        }
    }

    /** Runs the main looper until the condition holds: server answers arrive on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static PopupWindow latestPopup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for a popup that holds the view and clicks it. */
    public static void clickInPopup(PopupWindow before, int viewId) {
        waitUntil(() -> {
            PopupWindow p = latestPopup();
            return p != null && p != before && p.isShowing() && p.getContentView().findViewById(viewId) != null;
        });
        latestPopup().getContentView().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the dialog shown last. */
    public static void clickInDialog(int viewId) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(viewId);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last (the app's toasts carry their own view), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}

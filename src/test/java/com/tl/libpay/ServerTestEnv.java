package com.tl.libpay;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tl.libpay.ui.PayHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app pointed at the stand-in server as a debuggable build is (saved server choice key_dus, read by
 * AppEnv.init), for the pay, chat, news and contract tests; users sign in with the server's SMS code.
 */
public final class ServerTestEnv {
    private static final AtomicLong MOBILES = new AtomicLong(System.nanoTime() % 100000000L);
    /** One client for the tests' own requests: each client keeps its connections and a thread for minutes. */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    public static String baseUrl;

    private ServerTestEnv() {
    }

    /** Starts the server; the named request classes get a service for it (they keep the first one built). */
    public static Application start(String... netClasses) throws IOException {
        Application app = CommonTestEnv.start();
        baseUrl = "http://127.0.0.1:" + StubServer.start(0) + "/tradeapp/";
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        new PrefStore(app).putString(NetConfig.KEY_DUS, baseUrl);
        AppEnv.init(app);
        // the last test's client gives up its connections (and their threads) before the next is built
        try {
            Field retrofit = NetManager.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            ((OkHttpClient) ((Retrofit) retrofit.get(NetManager.get())).callFactory()).connectionPool().evictAll();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        NetManager.get().setBaseUrl(NetConfig.API_URL);
        rebind("com.tl.libpay.network.Net", "service");
        for (String netClass : netClasses) {
            rebind(netClass, null);
        }
        return app;
    }

    private static void rebind(String netClass, String name) {
        try {
            for (Field field : Class.forName(netClass).getDeclaredFields()) {
                // a final service is built when its class first loads, which is after start()
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType().isInterface() && (name == null || name.equals(field.getName()))) {
                    field.setAccessible(true);
                    field.set(null, NetManager.get().create(field.getType()));
                }
            }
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
        body.put("vCode", StubServer.lastSmsCode(mobile));
        JsonObject data = post("shop/member/mobileBind.do", body).getAsJsonObject("data");
        User user = new Gson().fromJson(data, User.class);
        UserSession.setCurrentUser(user);
        return user;
    }

    /** One request in the app's wire format as the current user; a non-zero code is an IOException. */
    public static JsonObject post(String path, HashMap<String, String> body) throws IOException {
        Request request = new Request.Builder().url(baseUrl + path)
                .post(new FormBody.Builder().add(NetConfig.DATA, NetConfig.getDataParam(body)).build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (!"0".equals(json.get("code").getAsString())) {
                throw new IOException(path + ": " + json);
            }
            return json;
        }
    }

    /** Runs the main looper (its clock too) until the condition holds: answers arrive on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    /** The provider's result query (`path`, e.g. shop/wechat/orderInfo.do) answers the trade unpaid. */
    public static void assertUnpaid(String path, String tradeNo, String what) {
        HashMap<String, String> query = new HashMap<>();
        query.put("tradeNo", tradeNo);
        try {
            post(path, query);
            fail(what);
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("支付未完成"));
        }
    }

    /** The trade number the server's prepay answer gave the payment under way, or null before it came. */
    public static String tradeNo(PayHelper pay) {
        try {
            Field tradeInfo = PayHelper.class.getDeclaredField("tradeInfo");
            tradeInfo.setAccessible(true);
            return (String) tradeInfo.get(pay);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a static method of the stand-in server's own (what its back office or order events would do). */
    public static void serverCall(String type, String name, Class<?>[] params, Object... args) throws Exception {
        Method method = Class.forName(type).getDeclaredMethod(name, params);
        method.setAccessible(true);
        method.invoke(null, args);
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of the toast shown last (the app's toasts carry their own view), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}

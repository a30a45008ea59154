package com.tl.cn2401;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.tool.Md5Utils;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.cn2401.user.login.LoginActivity;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import stubs.server.StubServer;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own requests (com.tl.cn2401.common.network.Net) pointed at the stand-in server, as
 * ServerEnv does for the modules, and members registered the way the sign-up page does it.
 */
public final class AppServerEnv {
    private static final AtomicLong MOBILES = new AtomicLong(System.currentTimeMillis() % 10000000L);
    /** The back office's accounts in the server's refdata.json (listed in the README), all with STAFF_PASSWORD. */
    public static final String OPERATOR = "13600000001", OPERATOR_2 = "13600000002", KEEPER = "13600000003",
            SALES = "13600000004", WALLET = "13600000005", STAFF_PASSWORD = "abc12345";

    private AppServerEnv() {
    }

    public static void start() throws IOException {
        ServerEnv.start();
        try {
            Field field = Class.forName("com.tl.cn2401.common.network.Net").getDeclaredField("service");
            field.setAccessible(true);
            field.set(null, NetManager.get().create(field.getType()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new member with this password (sent MD5, as the sign-up page does); returns the mobile. */
    public static String register(String password) throws IOException {
        String mobile = "15" + String.format("%09d", MOBILES.incrementAndGet() % 1000000000L);
        HashMap<String, String> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("msgType", "2");
        ServerTestEnv.post("shop/message/sendMsg.do", body);
        body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("vCode", StubServer.lastSmsCode(mobile));
        body.put("password", Md5Utils.encodeMd5(password));
        ServerTestEnv.post("shop/member/register.do", body);
        return mobile;
    }

    /** Whether the server takes this mobile and password. */
    public static boolean serverAccepts(String mobile, String password) {
        HashMap<String, String> body = new HashMap<>();
        body.put("username", mobile);
        body.put("password", Md5Utils.encodeMd5(password));
        try {
            JsonObject answer = ServerTestEnv.post("shop/member/login.do", body);
            return answer.getAsJsonObject("data") != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** Logs the member in on the server and makes it the current user. */
    public static User logIn(String mobile, String password) throws IOException {
        HashMap<String, String> body = new HashMap<>();
        body.put("username", mobile);
        body.put("password", Md5Utils.encodeMd5(password));
        JsonObject data = ServerTestEnv.post("shop/member/login.do", body).getAsJsonObject("data");
        User user = new Gson().fromJson(data, User.class);
        UserSession.setCurrentUser(user);
        return user;
    }

    /** Opens the app's login screen, types the mobile and password and taps 登录. */
    public static LoginActivity tapLogin(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.nameEText, mobile);
        type(login, R.id.passwordEText, password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /** Logs in on the app's login screen (which closes the other screens); returns the user the app keeps. */
    public static User logInOnScreen(String mobile, String password) {
        ServerTestEnv.waitUntil(tapLogin(mobile, password)::isFinishing);
        return UserSession.getCurrentUser();
    }

    /** Clicks the view on the screen that shows this text (title bar actions have no id). */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view in the tree, depth first, that matches; null when none does. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}

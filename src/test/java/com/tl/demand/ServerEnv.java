package com.tl.demand;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.PopupWindow;

import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.ServerTestEnv;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * ServerTestEnv (the stand-in server, sign-in, waiting for answers) plus what the supply/demand and auction
 * screens need: their request classes bound to the server, the app's login check, and taps in popups and
 * dialogs.
 */
public final class ServerEnv {
    private ServerEnv() {
    }

    public static Application start() throws IOException {
        Application app = ServerTestEnv.start("com.tl.demand.common.network.Net", "com.tl.auction.common.network.Net");
        standInMainApp();
        return app;
    }

    /**
     * The app part (com.tl.cn2401 and its LibEntrance) is not in this build yet, and screens that need a
     * signed-in user ask it through PluginManager.checkLogin. Until it joins, a stand-in answers from the
     * session.
     */
    private static void standInMainApp() {
        HashMap<PluginManager.Module, Object> modules = modules();
        if (modules.get(PluginManager.Module.MAIN) == null) {
            modules.put(PluginManager.Module.MAIN, Proxy.newProxyInstance(MainAppInterface.class.getClassLoader(),
                    new Class<?>[]{MainAppInterface.class}, (proxy, method, args) -> {
                        if (method.getName().startsWith("checkLogin")) {
                            return UserSession.isLoggedIn();
                        }
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type.isPrimitive() && type != void.class ? 0 : null;
                    }));
        }
    }

    /** Takes the stand-in out again, so later tests in this sandbox see the modules as loaded. */
    public static void stop() {
        HashMap<PluginManager.Module, Object> modules = modules();
        if (modules.get(PluginManager.Module.MAIN) instanceof Proxy) {
            modules.put(PluginManager.Module.MAIN, null);
        }
    }

    @SuppressWarnings("unchecked")
    private static HashMap<PluginManager.Module, Object> modules() {
        try {
            Field field = PluginManager.class.getDeclaredField("modules");
            field.setAccessible(true);
            return (HashMap<PluginManager.Module, Object>) field.get(PluginManager.get());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets pending server answers arrive for a while (pickers load their next level on their own). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        ServerTestEnv.waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Waits for a new popup that holds the view, then clicks it. */
    public static void clickInPopup(PopupWindow before, int viewId) {
        ServerTestEnv.waitUntil(() -> {
            PopupWindow p = ServerTestEnv.latestPopup();
            return p != null && p != before && p.isShowing() && p.getContentView().findViewById(viewId) != null;
        });
        settle(1000);
        ServerTestEnv.latestPopup().getContentView().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog other than the given one and clicks its view. */
    public static void clickInDialog(Dialog before, int viewId) {
        try {
            ServerTestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog().isShowing());
        } catch (AssertionError e) {
            throw new AssertionError("no new dialog; latest " + ShadowDialog.getLatestDialog() + ", toast " + ServerTestEnv.lastToast());
        }
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

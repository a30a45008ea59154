package com.tl.demand;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.PopupWindow;

import com.tl.libpay.ServerTestEnv;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * ServerTestEnv (the stand-in server, sign-in, waiting for answers) plus what the supply/demand and auction
 * screens need: their request classes bound to the server, and taps in popups and dialogs.
 */
public final class ServerEnv {
    private ServerEnv() {
    }

    public static Application start() throws IOException {
        return ServerTestEnv.start("com.tl.demand.common.network.Net", "com.tl.auction.common.network.Net");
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

    /** Waits for a dialog other than the given one and clicks its view; returns the dialog clicked. */
    public static Dialog clickInDialog(Dialog before, int viewId) {
        try {
            ServerTestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog().isShowing());
        } catch (AssertionError e) {
            throw new AssertionError("no new dialog; latest " + ShadowDialog.getLatestDialog() + ", toast " + ServerTestEnv.lastToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}

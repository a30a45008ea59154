/*
 * Opens every supply and demand screen the way the app starts it and checks that each comes up
 * intact. Each Runnable calls a LibEntrance entry or a screen's own start method on a plain host
 * activity. The loop takes the intent that call started, builds the named activity with it, and
 * lets server answers arrive for 200 ms. It then checks the activity's class, that its content
 * view has children, and that it is still open.
 */
package com.tl.demand;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.demand.common.network.Net;
import com.tl.demand.common.pay.ContactInfoPayActivity;
import com.tl.demand.demand.DemandDetailActivity;
import com.tl.demand.demand.ReleaseDemandTextActivity;
import com.tl.demand.supply.ReleaseSupplyTextActivity;
import com.tl.demand.supply.SupplyDetailActivity;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every supply/demand screen opens from the place the app starts it (the module's entrance or the
 * screen's own start method), with its layout and a first answer from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DemandScreensTest {


    @Test
    public void screensOpen() throws Exception {
        ServerEnv.start();
        ServerTestEnv.signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LibEntrance entrance = new LibEntrance();
        Runnable[] starts = {
                () -> entrance.entranceDemandHome(home),
                () -> entrance.entranceSupplyList(home),
                () -> entrance.entranceDemandList(home),
                () -> entrance.entranceReleaseSupply(home),
                () -> entrance.entranceSupplyDetailById(home, "1"),
                () -> entrance.entranceRecommendListActivity(home, 1),
                () -> DemandDetailActivity.start(home, "h5/demand_detail.html?pid=1"),
                // nothing opens the supply web page: its intent as DemandDetailActivity.start builds its own
                () -> home.startActivity(ShareWebActivity.newIntent(home, String.format(Net.H5_SUPPLY_DETAIL, 1), "")
                        .setClass(home, SupplyDetailActivity.class)),
                () -> ReleaseSupplyTextActivity.startRelease(home),
                () -> ReleaseDemandTextActivity.start(home),
                () -> ContactInfoPayActivity.launch(home),
        };
        for (Runnable start : starts) {
            start.run();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own start produced.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertNotNull(intent);
            // Loading the class from the intent's component lets one loop build whichever activity
            // each start chose.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
            // settle waits 200 ms of wall-clock time through waitUntil, so first requests can
            // answer before the checks.
            ServerEnv.settle(200);
            assertEquals(screen, opened.getClass());
            // The screen's name is the message, so a failure names the screen that came up empty
            // or closed.
            assertTrue(screen.getName(), ((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0);
            assertFalse(screen.getName(), opened.isFinishing());
        }
    }
}

package com.tl.auction;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.tl.auction.bidder.BidAgreementActivity;
import com.tl.auction.official.AuditDetailActivity;
import com.tl.demand.ServerEnv;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.PluginManager;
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
 * Every auction screen opens from the place the app starts it (the module's entrance or the screen's own
 * start method), with its layout and a first answer from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionScreensTest {


    @Test
    public void screensOpen() throws Exception {
        // The server starts before sign-in, because signing in already calls it.
        ServerEnv.start();
        ServerTestEnv.signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AuctionEntrance entrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
        // Each Runnable stands for one way the app opens a screen, using sample id 1 and a sample
        // name or keyword.
        Runnable[] starts = {
                () -> entrance.startAuctionList(home),
                () -> entrance.startSearchAuction(home, "电机"),
                () -> entrance.startMyBidderList(home),
                () -> entrance.startMyAuctionList(home),
                () -> entrance.startAuctionAudit(home),
                () -> entrance.startAuctionSellerOrderDetail(home, 1, "废电机"),
                () -> entrance.startAuctionBuyerOrderDetail(home, 1, "废电机"),
                () -> AuditDetailActivity.start(home, 1, "废电机"),
                () -> BidAgreementActivity.start(home, 1, 12.5, true),
        };
        for (Runnable start : starts) {
            start.run();
            // getNextStartedActivity takes the recorded intent off the queue, so each pass reads
            // only the start it just made. A start that opened nothing leaves null, which fails
            // the next check.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertNotNull(intent);
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
            // The 200 ms settle gives the screen's first server request time to answer before the
            // checks run.
            ServerEnv.settle(200);
            // This guards against the built activity being of a different class than the one the
            // intent named.
            assertEquals(screen, opened.getClass());
            assertTrue(screen.getName(), ((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0);
            assertFalse(screen.getName(), opened.isFinishing());
        }
    }
}

/*
 * Robolectric tests of the main activity's navigation items, each starting from BrowseEnv. The
 * item with index 4 is treated as the centre button: for a signed-in member its click shows a
 * popup menu, and the spot goods button in that menu closes it and starts GoodsFilterListActivity
 * with "from" set to 1. The second test clicks every other item in turn, waits until it becomes
 * the current item and checks that the fragment tagged with its index is visible.
 */
package com.tl.cn2401.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.tl.cn2401.BrowseEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.goods.filterlist.GoodsFilterListActivity;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 entry: a signed-in member's centre button opens the business menu; "spot goods" opens the spot list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void centreButtonMenuOpensTheSpotGoodsList() throws Exception {
        BrowseEnv.start();
        ServerTestEnv.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stays null when no item has index 4, and the click below then fails with a
        // NullPointerException.
        NavigationItem centre = null;
        for (NavigationItem item : main.getItems()) {
            if (item.getIndex() == 4) {
                centre = item;
            }
        }
        centre.getView().performClick();
        // The popup is polled for because it can appear only after queued main-thread work has
        // run.
        ServerTestEnv.waitUntil(() -> ServerTestEnv.latestPopup() != null && ServerTestEnv.latestPopup().isShowing());
        PopupWindow menu = ServerTestEnv.latestPopup();
        menu.getContentView().findViewById(R.id.spotGoodsBtn).performClick();

        assertFalse(menu.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsFilterListActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra returns the default 0 when the extra is absent, so reading 1 shows the extra
        // was set.
        assertEquals(1, next.getIntExtra("from", 0));
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        BrowseEnv.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (NavigationItem item : main.getItems()) {
            // The centre item opens a menu, not a page, so it has no fragment to check.
            if (item.getIndex() == 4) {
                continue;
            }
            item.getView().performClick();
            ServerTestEnv.waitUntil(() -> main.getCurrentItem() == item);
            // Pages are looked up by the tab's index as text, e.g. tab 2 by the tag "2".
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(item.getIndex()));
            assertTrue("tab " + item.getIndex(), page != null && page.isVisible());
        }
    }
}

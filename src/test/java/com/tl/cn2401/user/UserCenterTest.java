/*
 * Opens the main screen as a signed-in member and taps the navigation item whose index is 6, then
 * waits for the fragment tagged "6". It taps each cell of the buyer grid and the vendor grid in
 * turn and checks that each cell starts the expected activity. Finally it taps the setting button
 * and checks that the settings screen it opens shows "V 1.0.0". BrowseEnv.start and
 * ServerTestEnv.signIn run before the activity is built, so the screen loads for a member who is
 * already signed in.
 */
package com.tl.cn2401.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tl.cn2401.BrowseEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.main.MainActivity;
import com.tl.cn2401.main.NavigationItem;
import com.tl.cn2401.order.buyer.OrderListActivity;
import com.tl.cn2401.order.seller.spotcontract.SpotContractActivity;
import com.tl.cn2401.setting.UserSettingActivity;
import com.tl.cn2401.shopcar.AddressActivity;
import com.tl.cn2401.shopcar.ShopCarActivity;
import com.tl.demand.demand.DemandListActivity;
import com.tl.demand.supply.list.SupplyListActivity;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的 for a signed-in member: its buyer and seller grids open their screens; settings shows the app's version. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void gridRowsOpenTheirScreensAndSettingsShowTheVersion() throws Exception {
        BrowseEnv.start();
        ServerTestEnv.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (NavigationItem item : main.getItems()) {
            // Only the item with index 6 is tapped, and its fragment is then looked up by the tag
            // "6", so the index and the tag must stay in step.
            if (item.getIndex() == 6) {
                item.getView().performClick();
            }
        }
        // The fragment is added some time after the click, so the test polls the fragment manager
        // until it finds the fragment before reading its view.
        ServerTestEnv.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("6") != null);
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("6");
        opens(main, mine.getView().findViewById(R.id.uset_center_buyer_rv),
                OrderListActivity.class, ShopCarActivity.class, DemandListActivity.class, AddressActivity.class);
        // The seller OrderListActivity has the same simple name as the buyer one imported above,
        // so it is written out in full.
        opens(main, mine.getView().findViewById(R.id.uset_center_vendor_rv),
                com.tl.cn2401.order.seller.OrderListActivity.class, SpotContractActivity.class, SupplyListActivity.class);

        mine.getView().findViewById(R.id.user_setting).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The settings screen is built from the intent the setting button started, so any extras
        // that intent carries reach the screen.
        UserSettingActivity page = Robolectric.buildActivity(UserSettingActivity.class, settings).setup().get();
        assertEquals("V 1.0.0", ((TextView) page.findViewById(R.id.version_tv)).getText().toString());
    }

    /**
     * Waits until the grid has exactly one child per expected screen, then taps child i and
     * requires the next started activity to be screens[i], so the varargs order must match the
     * cell order. Each getNextStartedActivity call consumes one intent, so a cell that starts
     * nothing makes its assertion fail.
     */
    private static void opens(MainActivity main, RecyclerView grid, Class<?>... screens) {
        ServerTestEnv.waitUntil(() -> grid.getChildCount() == screens.length);
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

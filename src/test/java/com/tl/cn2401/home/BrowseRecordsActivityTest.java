/*
 * Opens a supply post through the detail screen, then checks the browse tab of the records screen.
 * Its first row must show the post's name and today's date with a time, and tapping the row must
 * start the post's supply detail url. The test then drags the list up to load more and destroys
 * the screen before the next page arrives. It still expects the all-loaded toast.
 */
package com.tl.cn2401.home;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.demand.LibEntrance;
import com.tl.demand.ServerEnv;
import com.tl.demand.common.detail.DetailActivity;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的浏览: a supply post the member opened is listed with the time it was opened, and its row opens it again;
 * leaving the list while it loads more ends with the "all loaded" toast.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseRecordsActivityTest {

    @Test
    public void anOpenedPostIsListedAndOpensAgain() throws Exception {
        ServerEnv.start();
        ServerTestEnv.signIn();
        HashMap<String, String> post = new HashMap<>();
        post.put("name", "供应废不锈钢");
        post.put("stock", "6");
        post.put("unit", "吨");
        String supply = ServerTestEnv.post("shop/supply/releaseSupply.do", post).getAsJsonObject("data").get("id").getAsString();
        ServerTestEnv.signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail is started through LibEntrance from a plain host activity, and that started
        // intent builds DetailActivity.
        new LibEntrance().entranceSupplyDetailById(home, supply);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView collect = detail.findViewById(com.tl.demand.R.id.detail_collection);
        // The test waits for the collect label to get text before it opens the records.
        ServerTestEnv.waitUntil(() -> collect.getText().length() > 0);

        ActivityController<BrowseRecordsActivity> screen = Robolectric.buildActivity(BrowseRecordsActivity.class).setup();
        BrowseRecordsActivity records = screen.get();
        records.findViewById(R.id.browseRBtn).performClick();
        // Pending fragment transactions run at once, so the fragment tagged "browseFragment"
        // exists with its view.
        records.getSupportFragmentManager().executePendingTransactions();
        ListView list = records.getSupportFragmentManager().findFragmentByTag("browseFragment").getView().findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("供应废不锈钢", ((TextView) row.findViewById(R.id.contentTView)).getText().toString());
        String day = new SimpleDateFormat("MM-dd").format(new Date());
        String time = ((TextView) row.findViewById(R.id.timeTView)).getText().toString();
        // The time must read today's month and day as MM-dd, a space, then a two-digit hour and
        // minute.
        assertTrue(time, time.matches(day + " \\d\\d:\\d\\d"));
        row.performClick();
        String url = shadowOf(records).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.endsWith("supply_detail.html?pid=" + supply));

        // pull up for more, then leave before the (empty) next page arrives
        View pull = (View) list.getParent();
        // Two seconds on the main looper let the refresh bar finish returning before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the refresh bar settles back
        long now = SystemClock.uptimeMillis();
        // A down at y 500 is followed by moves from 450 up to 100 in steps of 50, timed now+50 to
        // now+400, and an up at y 100 at now+500. Together they form a 400-pixel drag toward the
        // top.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 500, 0));
        for (int y = 450; y >= 100; y -= 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 500 - y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 200, 100, 0));
        // The screen is torn down right after the drag, so the load-more reply arrives after
        // destroy, and the toast must still appear.
        screen.pause().stop().destroy();
        ServerTestEnv.waitUntil(() -> "已经全部加载完毕".equals(ServerTestEnv.lastToast()));
    }
}

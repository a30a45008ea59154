/*
 * Drives PullToRefreshLayout with synthetic touch gestures and records each listener callback as a
 * string. The layout is 480×800 and holds a PullableListView. Every drag ends by idling the main
 * looper so posted work runs. After a refresh or load, the test reports the result and idles one
 * second of looper time before the next gesture. The tests also check that autoRefresh passes
 * isAuto true, and that short or disabled pulls reach no callback.
 */
package com.tl.commonlibrary.ui.widget.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    private PullToRefreshLayout layout;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullToRefreshLayout(activity);
        layout.addView(new PullableListView(activity));
        activity.setContentView(layout);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout, boolean isAuto) {
                calls.add("refresh " + isAuto);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout, boolean isAuto) {
                calls.add("loadMore " + isAuto);
            }
        });
        // Measuring and laying out by hand gives the layout and its list a real 480×800 size
        // before any touch arrives, without waiting for a frame pass.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    /** Drags a finger from fromY to toY in ten steps and lifts it. */
    private void drag(float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Example: drag(100, 500) moves 40 px per step, through 140, 180, and so on to 500, at
            // times time+10 to time+100. The lift follows at time+120.
            float y = fromY + (toY - fromY) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 200, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingDownRefreshesAndPullingUpLoadsMore() {
        drag(100, 500);
        assertEquals("refresh false", calls.get(0));
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        drag(500, 100);
        assertEquals("loadMore false", calls.get(1));
        layout.loadMoreFinish(PullToRefreshLayout.FAIL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        layout.autoRefresh();
        assertEquals("refresh true", calls.get(2));
        assertEquals(3, calls.size());
    }

    @Test
    public void aShortPullOrADisabledDirectionReachesNoListener() {
        // A 40 px drag, from 100 to 140, must be too short to trigger anything. After
        // setPullEnabled(false), full drags in both directions must reach no callback either.
        drag(100, 140);
        layout.setPullEnabled(false);
        drag(100, 500);
        drag(500, 100);
        assertTrue(calls.isEmpty());
    }
}

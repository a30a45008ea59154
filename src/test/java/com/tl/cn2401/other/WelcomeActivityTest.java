/*
 * The splash screen, after its delay, opens the guide on the first launch and the main tabs on
 * later ones. afterSplash builds the splash, advances the main looper past its delay and returns
 * the intent it started. The single test calls it twice: first to reach the guide and then main,
 * and again at the end, so the guide's completion must outlast those activity instances.
 */
package com.tl.cn2401.other;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tl.cn2401.BrowseEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.home.HomeFragment2;
import com.tl.cn2401.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the first launch goes splash -> guide -> main tabs; later launches go from the splash straight to them. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the browse environment before each test.
        BrowseEnv.start();
    }

    private static Intent afterSplash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Moves the main looper clock 1100 ms ahead; the splash must have finished by then, or the
        // next assertion fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideOnceThenTheMainTabs() {
        Intent next = afterSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        View enter = guide.findViewById(R.id.guideTv1);
        // The enter button stays hidden on the early pages and appears only on page index 2, the
        // third page.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guideviewpager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling runs the pending fragment work, so the fragment tagged "3" exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("3") instanceof HomeFragment2);

        // A second launch skips the guide and goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}

/*
 * Opens each news screen that the news module's entrance can start, and checks that its layout is
 * inflated and that it does not finish itself. Each start call only records an Intent on the host
 * activity. The loop builds the activity that the Intent names, lets the main looper run once so
 * early server answers land, and then checks the content view and isFinishing.
 */
package com.tl.news;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.tl.commonlibrary.ui.beans.User;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news screens the app opens through the module's entrance (a pushed develop article, an enterprise
 * from a web page, the recommend setting after a store is made) show their layout and stay open.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    @Test
    public void screensOpen() throws Exception {
        // Rebinds NewsApi's service to the test server, so the opened screens' requests go there.
        ServerTestEnv.start("com.tl.news.api.NewsApi");
        User user = ServerTestEnv.signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewsEntrance entrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
        Runnable[] starts = {
                () -> entrance.startDevelopDetail(home, 1),
                () -> entrance.startEnterpriseDetail(home, "1"),
                () -> entrance.startRecommendSettingForCreate(home, user.getUserId(), user.getMobile()),
        };
        for (Runnable start : starts) {
            start.run();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertNotNull(intent);
            String name = intent.getComponent().getClassName();
            // The class comes from the Intent's component, so the test follows whichever activity
            // the entrance chose.
            Activity opened = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // A condition that is always true makes waitUntil idle the looper for one 50 ms step
            // and return.
            ServerTestEnv.waitUntil(() -> true);
            assertTrue(name, ((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0);
            assertFalse(name, opened.isFinishing());
        }
    }
}

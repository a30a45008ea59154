/*
 * Robolectric test of the home tab against the test server. It seeds two articles and starts the
 * main activity, then waits for the news list to get an adapter before reading its rows. It checks
 * that both titles are listed, that the news area is visible and that the banner pager has two
 * pages. Last, it taps the first banner and checks that the started activity's "url" extra names
 * an h5 page under the server's base URL.
 */
package com.tl.cn2401.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.BrowseEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.main.MainActivity;
import com.tl.commonlibrary.ui.beans.NewsBean;
import com.tl.libpay.ServerTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the home tab shows the server's banners and news; a banner opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test {

    /**
     * The banner widget's pager, found by a type test instead of an id; the cast throws if what is
     * found is not a ViewPager.
     */
    private static ViewPager pager(View view) {
        return (ViewPager) AppServerEnv.find(view, v -> v instanceof ViewPager);
    }

    @Test
    public void homeTabShowsTheServersBannersAndNews() throws Exception {
        BrowseEnv.start();
        BrowseEnv.addArticle("废铜价格本周走高");
        BrowseEnv.addArticle("钢材市场月报");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView news = main.findViewById(R.id.newsLView);
        // The adapter is waited for because the list is filled only after the server answers;
        // reading rows earlier would find none.
        ServerTestEnv.waitUntil(() -> news.getAdapter() != null);

        List<String> titles = new ArrayList<>();
        for (Object row : BrowseEnv.rows(news)) {
            titles.add(((NewsBean) row).getTitle());
        }
        assertTrue(titles.toString(), titles.contains("废铜价格本周走高") && titles.contains("钢材市场月报"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.newsContentLayout).getVisibility());
        // the server holds two banners
        assertEquals(2, pager(main.findViewById(R.id.banner)).getAdapter().getCount());
        pager(main.findViewById(R.id.banner)).getChildAt(0).performClick();
        String page = shadowOf(main).getNextStartedActivity().getStringExtra("url");
        // Pattern.quote makes the base URL match literally, so its dots are not wildcards; the
        // tail needs word characters then ".html", so base + "h5/about.html" matches but base +
        // "h5/a/b.html" does not.
        assertTrue(page, page.matches(java.util.regex.Pattern.quote(ServerTestEnv.baseUrl + "h5/") + "\\w+\\.html"));
    }
}

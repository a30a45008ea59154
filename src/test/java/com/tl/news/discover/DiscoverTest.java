/*
 * Checks the Discover feed and its search against the test server. setUp puts two articles
 * straight into the server's store, one with a numbered title unique to the run. The feed test
 * finds that title in the fragment's list, clicks its row, and builds the detail page from the
 * recorded Intent. The search test starts SearchActivity with part of the title and expects that
 * article alone. The titles helper keeps only DiscoverBean items, since the adapter may hold other
 * kinds.
 */
package com.tl.news.discover;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tl.cn2401.BrowseEnv;
import com.tl.commonlibrary.ui.FragmentHost;
import com.tl.commonlibrary.ui.beans.DiscoverBean;
import com.tl.libpay.ServerTestEnv;
import com.tl.news.R;
import com.tl.news.detail.NewsDetailActivity;
import com.tl.news.discover.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Discover feed and its search against the stand-in server: the list shows the server's articles, a
 * row opens the article's detail page, and a search finds an article by a word of its title.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    private long copperId;
    private String copper;

    @Before
    public void setUp() throws Exception {
        ServerTestEnv.start("com.tl.news.api.NewsApi");
        ServerTestEnv.signIn();
        // the server outlives one test: titles carry a number of their own
        copper = "废铜价格本周走高" + System.nanoTime() % 100000;
        // Only the copper article's id is kept, since the detail page's URL is checked against it.
        copperId = addArticle(copper);
        addArticle("钢材市场月报");
    }

    /** The server's articles are entered by its operators; here they are put into its store directly. */
    private static long addArticle(String title) throws Exception {
        // Takes the next id from the store's own private counter by reflection, so new articles do
        // not collide with ids it has already given out. The same value is used for both id and
        // articleId.
        Object db = BrowseEnv.db();
        Method next = db.getClass().getDeclaredMethod("next");
        next.setAccessible(true);
        long id = (Long) next.invoke(db);
        JsonObject article = new JsonObject();
        article.addProperty("id", id);
        article.addProperty("articleId", id);
        article.addProperty("title", title);
        article.addProperty("source", "本站");
        article.addProperty("pushDateStr", "今天");
        BrowseEnv.collection(db, "articles").add(article);
        return id;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DiscoverBean) {
                titles.add(((DiscoverBean) item).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void feedListsTheServersArticlesAndARowOpensItsDetail() {
        FragmentHost host = FragmentHost.open(DiscoverFragment.newInstance());
        ListView list = host.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> titles(list).contains(copper));
        assertTrue(titles(list).contains("钢材市场月报"));

        int row = titles(list).indexOf(copper);
        // The click position must count the list's header views, which sit before the adapter's
        // first item.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        // The detail page's origin URL ends with the id of the article whose row was clicked.
        assertTrue(page.getOriginUrl(), page.getOriginUrl().endsWith("particulars.html?id=" + copperId));
    }

    @Test
    public void searchFindsAnArticleByAWordOfItsTitle() {
        // substring(7) drops the first seven characters of the title. "废铜价格本周走高12345" becomes
        // "高12345", the last title character plus the run's number, so only this run's article
        // matches.
        Intent intent = new Intent().putExtra("searchContent", copper.substring(7));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView list = search.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> !titles(list).isEmpty());
        // Exactly one result is expected: the article whose title holds the searched text.
        assertEquals("[" + copper + "]", titles(list).toString());
    }
}

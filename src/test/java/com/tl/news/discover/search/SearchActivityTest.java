package com.tl.news.discover.search;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.libpay.ServerTestEnv;
import com.tl.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The news search shows where an article comes from, as the platform's editors entered it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aFoundArticleShowsItsSource() throws Exception {
        ServerTestEnv.start("com.tl.news.api.NewsApi");
        ServerTestEnv.signIn();
        // an article the server starts with (refdata.json): it names its source "本站"
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("searchContent", "光亮铜")).setup().get();
        ListView list = search.findViewById(R.id.listView);
        ServerTestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        TextView from = list.getAdapter().getView(0, null, list).findViewById(R.id.fromTView);
        assertEquals("来源：本站", from.getText().toString());
    }
}

package com.tl.news;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tl.libmanager.NewsEntrance;
import com.tl.news.detail.NewsDetailActivity;
import com.tl.news.discover.DiscoverFragment;
import com.tl.news.discover.search.SearchActivity;

/**
 * Routes NewsEntrance calls to the news screens, so callers need only the interface.
 */
public class LibEntrance implements NewsEntrance {

    @Override
    public void startNewsDetail(Context context, long id) {
        NewsDetailActivity.start(context,id);
    }

    @Override
    public void searchNewsDiscover(Context context, String key) {
        SearchActivity.start(context,key);
    }

    @Override
    public Fragment getDevelopHomeFragment() {
        // A new fragment is built on each call.
        return DiscoverFragment.newInstance();
    }
}

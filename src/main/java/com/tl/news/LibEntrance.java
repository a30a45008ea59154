/*
 * Implements NewsEntrance by passing each call to a news activity's start method, to a fragment
 * factory, or to an EventBus post.
 */
package com.tl.news;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.NewsRecommendStatusEvent;
import com.tl.libmanager.NewsEntrance;
import com.tl.news.auction.AuctionFragment;
import com.tl.news.detail.DiscoverDetailActivity;
import com.tl.news.detail.NewsDetailActivity;
import com.tl.news.discover.DiscoverFragment;
import com.tl.news.discover.search.SearchActivity;
import com.tl.news.enterprise.EnterpriseDetailActivity;
import com.tl.news.enterprise.EnterpriseFragment;
import com.tl.news.feed.NewsFragment;
import com.tl.news.recommend.RecommendFragment;
import com.tl.news.recommend.RecommendSettingActivity;

public class LibEntrance implements NewsEntrance {

    @Override
    public void startNewsDetail(Context context, long id) {
        // Overloads are chosen by parameter types: (long) opens by id, (String, int) parses the id
        // and passes a type, and (long, int) passes a comment id.
        NewsDetailActivity.start(context,id);
    }

    @Override
    public void searchNewsDiscover(Context context, String key) {
        SearchActivity.start(context,key);
    }

    @Override
    public Fragment getDevelopHomeFragment() {
        return DiscoverFragment.newInstance();
    }

    @Override
    public Fragment getNewsFragment(int type, String keyword) {
        return NewsFragment.newInstance(type, keyword);
    }

    @Override
    public Fragment getNewsRecommendFragment(Context context) {
        // Returns a new recommend fragment; the context argument is not needed.
        return RecommendFragment.newInstance();
    }

    @Override
    public Fragment getNewsFragmentForTiaoJia(String keyword) {
        // TiaoJia, YanBao and NeiCan map to NewsFragment types three, five and four, in that
        // order, so the order of these methods does not follow the type numbers.
        return NewsFragment.newTypeThree(keyword);
    }

    @Override
    public Fragment getNewsFragmentForYanBao(String keyword) {
        return NewsFragment.newTypeFive(keyword);
    }

    @Override
    public Fragment getNewsFragmentForNeiCan(String keyword) {
        return NewsFragment.newTypeFour(keyword);
    }

    @Override
    public Fragment getEnterpriseFragment() {
        return EnterpriseFragment.newInstance();
    }

    @Override
    public Fragment getAuctionFragment() {
        return AuctionFragment.newInstance();
    }

    @Override
    public Fragment searchNews(String keyword) {
        // Searching news and searching discover use two different SearchFragment classes, feed and
        // discover, so the package prefix matters here.
        return com.tl.news.feed.SearchFragment.newInstance(keyword);
    }

    @Override
    public Fragment searchNewsDiscover(String keyword) {
        return com.tl.news.discover.search.SearchFragment.newInstance(keyword);
    }

    /**
     * A newsId that is not a number opens nothing.
     */
    @Override
    public void startNewsDetail(Context context, String newsId, int type) {
        try {
            NewsDetailActivity.start(context, Long.parseLong(newsId), type);
        } catch (NumberFormatException e) {
            // not a news id
        }
    }

    @Override
    public void startNewsDetail(Context context, long newsId, int commentId) {
        NewsDetailActivity.start(context, newsId, commentId);
    }

    @Override
    public void startEnterpriseDetail(Context context, String enterpriseId) {
        // Same rule as the news id: for example, "abc" throws NumberFormatException, which is
        // caught, so no enterprise screen opens.
        try {
            EnterpriseDetailActivity.startWithId(context, Long.parseLong(enterpriseId));
        } catch (NumberFormatException e) {
            // not an enterprise id
        }
    }

    @Override
    public void startDevelopDetail(Context context, long id) {
        DiscoverDetailActivity.startById(context, id);
    }

    @Override
    public void startRecommendSettingForCreate(Context context, long memberId, String registerPhoneNumber) {
        // Opens recommend settings in its login flow with the new member's id and phone number.
        RecommendSettingActivity.startForLogin(context, memberId, registerPhoneNumber);
    }

    @Override
    public void postNewsRecommendStatusChangedEvent(int flag) {
        // The flag is passed through unchanged; -1 has the list-reload meaning used below.
        EventBusHelper.post(new NewsRecommendStatusEvent(flag));
    }

    /**
     * Status -1 makes the lists reload their menus from page 1.
     */
    @Override
    public void postNewsRecommendStatusChangedToListEvent() {
        EventBusHelper.post(new NewsRecommendStatusEvent(-1));
    }
}

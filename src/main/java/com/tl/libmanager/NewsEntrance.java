/*
 * Defines the news module's contract: fragments for news lists, recommendations, enterprises,
 * auctions and search; launchers for detail screens; and recommend-status events. PluginManager
 * has no typed getter for it, so callers use getEntrance(Module.NEWS) and cast the result.
 */
package com.tl.libmanager;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface NewsEntrance extends ModuleEntrance {
    Fragment getDevelopHomeFragment();

    void startNewsDetail(Context context, long newsId);

    void searchNewsDiscover(Context context, String keyword);

    Fragment getNewsFragment(int type, String keyword);

    Fragment getNewsRecommendFragment(Context context);

    Fragment getNewsFragmentForTiaoJia(String keyword);

    Fragment getNewsFragmentForYanBao(String keyword);

    Fragment getNewsFragmentForNeiCan(String keyword);

    Fragment getEnterpriseFragment();

    Fragment getAuctionFragment();

    Fragment searchNews(String keyword);

    Fragment searchNewsDiscover(String keyword);

    void startNewsDetail(Context context, String newsId, int type);

    /**
     * The overloads differ in id type. A long id with an int selects this comment-id version, and
     * a String id with an int selects the type version above.
     */
    void startNewsDetail(Context context, long newsId, int commentId);

    void startEnterpriseDetail(Context context, String enterpriseId);

    void startDevelopDetail(Context context, long id);

    void startRecommendSettingForCreate(Context context, long memberId, String registerPhoneNumber);

    void postNewsRecommendStatusChangedEvent(int flag);

    void postNewsRecommendStatusChangedToListEvent();
}

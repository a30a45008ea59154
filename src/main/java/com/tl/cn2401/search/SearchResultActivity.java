/*
 * Shows search results for one query in a single fragment, chosen by the integer "type" intent
 * extra; the "content" extra is the query and also the screen title. Some types come from plugin
 * entrances (demand, news, contract) that may be absent, some come from local fragment factories,
 * and two come from a web page built from a URL template. When no fragment is produced, nothing is
 * added and the content area stays empty. This happens for an unknown type, a missing extra or an
 * absent plugin. Touch events go first to a news feed fragment when one is shown.
 */
package com.tl.cn2401.search;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.homepage.SpotAuctionFragment;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.goods.list.SpotGoodsListFragment;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.web_tbs.WebViewFragmentFactory;
import com.tl.libmanager.ContractEntrance;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.news.feed.NewsFragment;

public class SearchResultActivity extends BaseFragmentActivity {

    /**
     * Holds the fragment chosen in onCreate. dispatchTouchEvent checks it on every touch, and it
     * stays null when no type matched.
     */
    private Fragment currentFragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_result);

        // -1 is the default when the extra is missing, and it matches no case below.
        int targetType = getIntent().getIntExtra("type", -1);
        String content = getIntent().getStringExtra("content");
        setTitle(content);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        switch (targetType) {
            // Types 2 and 12 ask the demand plugin for the same list fragment and differ only in
            // the boolean flag: false for 2, true for 12.
            case 2:
                DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
                if (demandEntrance != null) {
                    currentFragment = demandEntrance.getSupplyAndDemandGoodsListFragment(content, false);
                }
                break;
            case 3:
                currentFragment = SpotGoodsListFragment.create(1, "", content);
                break;
            case 5:
                currentFragment = SpotAuctionFragment.newSearchInstance(content);
                break;
            // Types 6 to 9 pass a news category as the first argument: 6 gives 0, 7 gives 3, 8
            // gives 5 and 9 gives 4. newsEntrance is declared here and reused by the later cases,
            // because all cases share one scope.
            case 6:
                NewsEntrance newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                if (newsEntrance != null) {
                    currentFragment = newsEntrance.getNewsFragment(0, content);
                }
                break;
            case 7:
                newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                if (newsEntrance != null) {
                    currentFragment = newsEntrance.getNewsFragment(3, content);
                }
                break;
            case 8:
                newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                if (newsEntrance != null) {
                    currentFragment = newsEntrance.getNewsFragment(5, content);
                }
                break;
            case 9:
                newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                if (newsEntrance != null) {
                    currentFragment = newsEntrance.getNewsFragment(4, content);
                }
                break;
            case 12:
                demandEntrance = PluginManager.get().getDemandEntrance();
                if (demandEntrance != null) {
                    currentFragment = demandEntrance.getSupplyAndDemandGoodsListFragment(content, true);
                }
                break;
            case 13:
                // The query is URL-encoded before it is formatted into the page template. Types 13
                // and 14 differ only in the second format argument, 0 or 1.
                currentFragment = WebViewFragmentFactory.create(String.format(Net.H5_NEWS_SEARCH,
                        Uri.encode(content), 0));
                break;
            case 14:
                currentFragment = WebViewFragmentFactory.create(String.format(Net.H5_NEWS_SEARCH,
                        Uri.encode(content), 1));
                break;
            case 15:
                ContractEntrance contractEntrance = (ContractEntrance) PluginManager.get().getEntrance(
                        PluginManager.Module.CONTRACT);
                if (contractEntrance != null) {
                    currentFragment = contractEntrance.getContractListFragmentForSearch(content);
                }
                break;
        }

        // When the activity is recreated, the FragmentManager has already restored the previous
        // fragment into contentLayout. replace swaps it for the fresh one, so only one fragment is
        // shown.
        if (currentFragment != null) {
            transaction.replace(R.id.contentLayout, currentFragment);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int msg, Bundle bundle) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true when the news fragment handles the touch skips the normal dispatch. Any
        // other fragment, or none, falls through to it.
        if (currentFragment instanceof NewsFragment
                && ((NewsFragment) currentFragment).handleTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Builds the information screen: a swipeable pager of news, supply, demand, enterprise, offer,
 * auction and report pages under a scrollable tab strip, with search, publish and map buttons.
 * Most pages come from plugin entrances that may be absent, so the number of pages and their
 * indices depend on which plugins are loaded. The publish button opens InformationChoosePopup, and
 * its supply or demand choice comes back to this fragment. The fragment then opens a publish
 * dialog from the demand plugin and caches it for reuse. onDestroy dismisses the cached dialogs
 * and stops the looping map-button animation.
 */
package com.tl.cn2401.information;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.map.business.BusinessMapActivity;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.web_tbs.WebViewFragmentFactory;
import com.tl.commonlibrary.ui.widget.CustomViewPager;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.news.feed.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 信息
 */
public class InformationFragment extends BaseFragment implements InformationChoosePopup.InformationChooseListener {
    private CustomViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private View publishButton;
    private AppCompatImageView mapButton;
    private InformationChoosePopup choosePopup;
    /**
     * Kept so handleTouch can look up the fragment of the current page.
     */
    private InformationPagerAdapter pagerAdapter;
    //供需弹框
    private Dialog supplyDialog, demandDialog;

    public static InformationFragment newInstance() {
        InformationFragment fragment = new InformationFragment();
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is assigned before initViews because initViews looks views up through it.
        root = inflater.inflate(R.layout.frag_information, container, false);
        initViews();
        initTabs();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        root.findViewById(R.id.searchLayout).setOnClickListener(this);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (CustomViewPager) findViewById(R.id.homeVPager);
        viewPager.setSlidableAndSmooth(true, true);
        publishButton = root.findViewById(R.id.publishIBtn);
        mapButton = (AppCompatImageView) root.findViewById(R.id.mapIBtn);
        publishButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        startMapAnimation();
    }

    private void initTabs() {
        // The two lists are filled together so that index i in each refers to the same page. The
        // adapter reads titles by that same index.
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();

        NewsEntrance newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);

        tabIndicator.setScrollable(true);

        // With every plugin present the order is: 0 recommend, 1 supply, 2 demand, 3 enterprise, 4
        // offer web page, 5 auction, 6 tiaojia, 7 neican, 8 yanbao. Only the offer page is added
        // whatever plugins are loaded.
        if (newsEntrance != null) {
            titleList.add("为您推荐");
            fragmentList.add((BaseFragment) newsEntrance.getNewsRecommendFragment(context));
        }
        DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
        if (demandEntrance != null) {
            BaseFragment supplyFragment = (BaseFragment) demandEntrance.getSupplyGoodsFilterListFragment();
            fragmentList.add(supplyFragment);
            titleList.add("供应");
            BaseFragment demandFragment = (BaseFragment) demandEntrance.getDemandGoodsFilterListFragment();
            fragmentList.add(demandFragment);
            titleList.add("求购");
        }
        if (newsEntrance != null) {
            titleList.add("企业");
            fragmentList.add((BaseFragment) newsEntrance.getEnterpriseFragment());
        }


        // The offer tab is a web page loaded from Net.H5_NEWS_HOME. It needs no plugin.
        fragmentList.add(WebViewFragmentFactory.create(Net.H5_NEWS_HOME));
        titleList.add(getString(R.string.information_offer));


        if (newsEntrance != null) {
            fragmentList.add((BaseFragment) newsEntrance.getAuctionFragment());
            titleList.add(getString(R.string.information_auction));
            fragmentList.add((BaseFragment) newsEntrance.getNewsFragmentForTiaoJia(null));
            titleList.add(getString(R.string.information_tiaojia));
            // Both fragments are added before both titles, each in neican-then-yanbao order, so
            // the indices still match up.
            fragmentList.add((BaseFragment) newsEntrance.getNewsFragmentForNeiCan(null));
            fragmentList.add((BaseFragment) newsEntrance.getNewsFragmentForYanBao(null));
            titleList.add(getString(R.string.information_neican));
            titleList.add(getString(R.string.information_yanbao));
        }
        pagerAdapter = new InformationPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnTabSelectedListener(new TabPageIndicator.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position) {
                // The publish button shows only on indices 1 and 2, which are supply and demand
                // when the news plugin is present. On other tabs the button is hidden and any open
                // choose popup is closed.
                if (position == 1 || position == 2) {
                    publishButton.setVisibility(View.VISIBLE);
                } else {
                    publishButton.setVisibility(View.GONE);
                    if (choosePopup != null && choosePopup.isShowing()) {
                        choosePopup.dismiss();
                    }
                }

                // Index 7 is the neican tab when all plugins are present. There the result of the
                // login and yearly-VIP check goes back to the indicator instead of true.
                if (position == 7) {
                    return PluginManager.get().checkLoginAndVipYear(context, getString(R.string.vip_check_neican));
                }
                return true;
            }
        });
    }

    private AnimationDrawable mapAnimation;

    /**
     * The animation has two frames of 200 ms each and repeats, so the map icon switches every 200
     * ms on a 400 ms cycle until onDestroy stops it.
     */
    private void startMapAnimation() {
        mapAnimation = new AnimationDrawable();
        mapAnimation.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_map_btn_frame01), 200);
        mapAnimation.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_map_btn_frame02), 200);
        mapAnimation.setOneShot(false);
        mapButton.setImageDrawable(mapAnimation);
        mapAnimation.start();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onSupply(View v) {
        // The first tap asks the demand plugin to build and show the dialog, and keeps the result.
        // Later taps show the kept dialog again. If the plugin is absent nothing opens, and the
        // next tap tries again.
        if (supplyDialog == null) {
            DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
            if (demandEntrance != null) {
                supplyDialog = demandEntrance.showSupplyPublishDialog(context);
            }
        } else {
            supplyDialog.show();
        }
    }

    @Override
    public void onDemand(View v) {
        // Uses the same create-once-then-show-again scheme as onSupply, with its own cached
        // dialog.
        if (demandDialog == null) {
            DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
            if (demandEntrance != null) {
                demandDialog = demandEntrance.showDemandPublishDialog(context);
            }
        } else {
            demandDialog.show();
        }
    }

    public void showChoosePopup(final View anchor) {
        if (anchor == null) return;
        // Posting to the anchor delays the show to a later pass of the UI thread, after the
        // current click handling. The popup is built once, with this fragment as its listener, and
        // reused after that.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (choosePopup == null) {
                    choosePopup = new InformationChoosePopup(getContext());
                    choosePopup.setListener(InformationFragment.this);
                }
                choosePopup.showAt(anchor);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLayout:
                MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
                if (mainAppEntrance != null)
                    mainAppEntrance.searchMultiple(context);
                break;
            case R.id.publishIBtn:
                showChoosePopup(v);
                break;
            case R.id.mapIBtn:
                BusinessMapActivity.start(context);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the lists it was given, so page i and title i always come from the same index. getItem
     * hands back the stored fragment rather than creating a new one.
     */
    private static class InformationPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        private List<String> titles;

        public InformationPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentList, ArrayList<String> titleList) {
            super(fm);
            this.fragments = fragmentList;
            this.titles = titleList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Forwards the touch only when the current page is index 2 and that page is a NewsFragment,
     * and returns that page's result. Otherwise it returns false.
     */
    public boolean handleTouch(MotionEvent ev) {
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex == 2 && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof NewsFragment) {
                return ((NewsFragment) fragment).handleTouch(ev);
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The cached dialogs are dismissed and dropped before the base class's onDestroy runs.
        if (demandDialog != null) {
            demandDialog.dismiss();
            demandDialog = null;
        }
        if (supplyDialog != null) {
            supplyDialog.dismiss();
            supplyDialog = null;
        }
        // The animation is stopped and released only while it is running. If it is already
        // stopped, the field keeps its reference.
        if (mapAnimation != null && mapAnimation.isRunning()) {
            mapAnimation.stop();
            mapAnimation = null;
        }
        super.onDestroy();
    }
}

/*
 * Builds the home screen: it inflates the layout, sends taps on the search box and browse-history
 * button to onClick, and fills a ViewPager with tabs taken from optional plugin modules plus a
 * fixed spot/auction tab, linked to a TabPageIndicator. initViews must run before initPager,
 * because initPager uses the viewPager and tabIndicator it finds. onClick picks a search type from
 * the index of the tab that is showing.
 */
package com.tl.cn2401.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.home.BrowseRecordsActivity;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class HomeFragment extends BaseFragment {
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    @SuppressWarnings("unused")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is set first because initViews looks up its views through it.
        root = inflater.inflate(R.layout.frag_home194, container, false);
        initViews();
        initPager();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        //界面搜索框
        View vSearch = root.findViewById(R.id.searchLayout);
        vSearch.setOnClickListener(this);
        //浏览记录
        View vBrowseRecord = root.findViewById(R.id.goodsBrowseRecordIView);
        vBrowseRecord.setOnClickListener(this);
        //tab切换
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.homeVPager);
    }

    private void initPager(){
        // fragments and titles are parallel lists: the adapter reads both by position, so every
        // add to one needs a matching add to the other.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        //生意资讯
        NewsEntrance newsModule = (NewsEntrance)PluginManager.get().getEntrance(PluginManager.Module.NEWS);
        // The two news tabs appear only when the news plugin resolves, so the positions of every
        // later tab depend on which modules are present.
        if(newsModule != null){
            fragments.add((BaseFragment) newsModule.getDevelopHomeFragment());
            titles.add(getString(R.string.menu_develop));
            fragments.add((BaseFragment) newsModule.getNewsRecommendFragment(context));
            titles.add("为您推荐");
        }
        //供求
        DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
        // With both plugins present there are four tabs, at positions 0 to 3; without the news
        // plugin the demand tab sits at 0 and spot/auction at 1.
        if(demandEntrance != null){
            fragments.add((BaseFragment) demandEntrance.getSupplyAndDemandGoodsListFragment(null, false));
            titles.add(demandEntrance.getSupplyAndDemandGoodsListTitle(context));
        }
        //现货/竞拍
        fragments.add(SpotAuctionFragment.newInstance());
        titles.add("商品交易");
        //适配器
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
    }
    @SuppressWarnings("unused")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchLayout) {
            MainAppInterface mainApp = PluginManager.get().getMainAppEntrance();
            if(mainApp != null){
                // -1 is kept when the current position has no case below.
                int searchType = -1;
                //按照当前所在Tab，选择搜索type
                switch (viewPager.getCurrentItem()){
                    case 0:
                        searchType = 10;
                        break;
                    case 1:
                        searchType = 13;
                        break;
                    case 2:
                        searchType = 2;
                        break;
                    case 3:
                        searchType = 5;
                        break;
                }
                mainApp.search(context, searchType);
            }
        } else if (v.getId() == R.id.goodsBrowseRecordIView) { //浏览记录
            // The browse-records screen opens only when ensureLoggedIn returns true.
            if (UserManager.ensureLoggedIn(getContext())){
                BrowseRecordsActivity.start(getContext());
            }
        }
    }
    /**
     * Serves the prebuilt fragment list to the pager; FragmentPagerAdapter calls getItem only for
     * a position whose fragment is not already held by the child FragmentManager.
     */
    private static class HomePagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;
        private List<String> titles;

        public HomePagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Throws for a position past the list, so getCount must stay equal to
            // fragments.size().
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
            // Relies on titles being at least as long as fragments.
            return titles.get(position);
        }
    }
}

/*
 * Builds a tabbed goods list screen whose tabs come from this module and from optional plugin
 * modules. The two factories store either category ids (fromType 2) or a search text (fromType 1)
 * in the arguments. setupTabs then passes the same fromType, category filter and search text to
 * every tab's list fragment. The spot tab is always present, while the supply, demand and auction
 * tabs appear only when PluginManager supplies the entrance and it returns a fragment. Fragments
 * and titles are collected in two parallel lists, so index i of one matches index i of the other
 * in TabPagerAdapter.
 */
package com.tl.cn2401.goods.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 商品列表tab
 */
public class GoodsTabFragment extends BaseFragment {

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Only the category ids are stored, so searchContent is absent and reads back as null in
     * setupTabs.
     */
    public static GoodsTabFragment ofCategories(String productCategoryIds) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 2);
        bundle.putString("productCategoryIds", productCategoryIds);

        GoodsTabFragment fragment = new GoodsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the search text is stored, so productCategoryIds is absent and reads back as null in
     * setupTabs.
     */
    public static GoodsTabFragment ofSearch(String searchContent) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 1);
        bundle.putString("searchContent", searchContent);

        GoodsTabFragment fragment = new GoodsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is assigned before initViews and setupTabs run. The view returned is whatever
        // BaseFragment.onCreateView yields afterwards.
        root = inflater.inflate(R.layout.frag_multiple_goods_list, null, false);
        initViews();
        setupTabs();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.goodsVPager);
    }

    private void setupTabs() {
        // The arguments Bundle must be set, as both factories do, or getArguments() returns null
        // and this line throws. A missing fromType defaults to 2, the category mode.
        int fromType = getArguments().getInt("fromType", 2);
        String filter = getArguments().getString("productCategoryIds");
        String searchContent = getArguments().getString("searchContent");

        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        // 现货
        Fragment fragment = SpotGoodsListFragment.create(fromType, filter, searchContent);
        // Spot goods come from this module and are always added first, so the spot tab sits at
        // position 0.
        fragments.add((BaseFragment) fragment);
        titles.add(getString(R.string.goods_spot));


        // 供应和求购
        DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
        // Each plugin fragment and its title are added together, so a null fragment adds neither
        // and the two lists stay the same length.
        if (demandEntrance != null) {
            fragment = demandEntrance.getSupplyGoodsListFragment(fromType, filter, searchContent);
            if (fragment != null) {
                fragments.add((BaseFragment) fragment);
                titles.add(demandEntrance.getSupplyGoodsListTitle(context));
            }

            fragment = demandEntrance.getDemandGoodsListFragment(fromType, filter, searchContent);
            if (fragment != null) {
                fragments.add((BaseFragment) fragment);
                titles.add(demandEntrance.getDemandGoodsListTitle(context));
            }
        }

        // 拍卖
        AuctionEntrance auctionEntrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
        if (auctionEntrance != null) {
            fragment = auctionEntrance.getAuctionGoodsListFragment(fromType, filter, searchContent);
            if (fragment != null) {
                fragments.add((BaseFragment) fragment);
                titles.add(auctionEntrance.getAuctionGoodsListTitle(context));
            }
        }

        // The child fragment manager is used because the tab pages are nested inside this
        // fragment. The adapter is set before the indicator is attached so that the indicator can
        // read the pages and titles.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * FragmentPagerAdapter适用于Fragment较少的页面，会将加载过的Fragment缓存在内存中。
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        private List<String> titles;


        /**
         * The lists are kept by reference, so page positions follow the order in which setupTabs
         * added the tabs.
         */
        public TabPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances from setupTabs rather than creating a new fragment
            // per call.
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
            // The title at the same index as the page, which relies on the two lists being filled
            // in step.
            return titles.get(position);
        }
    }

}

/*
 * Builds a search page for a typed query with one or two tabs: a goods tab whose fragment depends
 * on the type, then a store tab. Type 2 asks the demand plugin for its list and type 5 uses the
 * spot auction search. Any other type, or a missing plugin, leaves only the store tab.
 * onCreateView reads the type and query from the arguments that newInstance writes, then setupTabs
 * builds the pager. onExternalVisit passes its bundle to each page fragment the adapter holds.
 */
package com.tl.cn2401.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.homepage.SpotAuctionFragment;
import com.tl.cn2401.user.store.StoreSearchFragment;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 带类型搜索
 */
public class TypedSearchFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;

    private int type;
    private String content;

    /**
     * The argument keys "type" and "content" must match the keys read in onCreateView.
     */
    public static TypedSearchFragment newInstance(int type, String originContent) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", originContent);

        TypedSearchFragment fragment = new TypedSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.frag_multiple_store_search, null, false);

        // getInt returns 0 when the key is missing. No case matches 0, so only the store tab is
        // shown.
        type = getArguments().getInt("type");
        content = getArguments().getString("content");

        setupTabs();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupTabs() {
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        Fragment goodsFragment = null;
        // goodsFragment starts null and is set only by type 2 with a demand plugin present, or by
        // type 5. The else branch assigns null again, which leaves it unchanged.
        switch (type) {
            case 2: {
                DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
                if (demandEntrance != null) {
                    goodsFragment = demandEntrance.getSupplyAndDemandGoodsListFragment(content, false);
                } else {
                    goodsFragment = null;
                }
                break;
            }
            case 5: {
                goodsFragment = SpotAuctionFragment.newSearchInstance(content);
                break;
            }
        }
        if (goodsFragment != null) {
            // The cast assumes the goods fragment is a BaseFragment, because the adapter list
            // holds only that type.
            fragments.add((BaseFragment) goodsFragment);
            titles.add("商品");
        }

        // The store tab is always added last, at index 0 or 1 depending on whether a goods tab
        // exists. Its title is added right after it, so the indexes line up.
        fragments.add(StoreSearchFragment.newInstance(content));
        titles.add("店铺");

        TypedTabsPagerAdapter adapter = new TypedTabsPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onExternalVisit(Bundle data) {
        super.onExternalVisit(data);
        // Forwards the visit data to every page in the list, including pages the pager has not
        // attached yet.
        TypedTabsPagerAdapter adapter = (TypedTabsPagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            List<BaseFragment> fragments = adapter.getFragments();
            if (fragments != null) {
                for (BaseFragment fragment : fragments) {
                    fragment.onExternalVisit(data);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Serves the page list with matching titles. getCount comes from the fragment list, and
     * getPageTitle indexes titles by the same position.
     */
    private static class TypedTabsPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;
        private List<String> titles;

        public TypedTabsPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        public List<BaseFragment> getFragments() {
            return fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Keeps the instance FragmentPagerAdapter returns (possibly one restored by the
         * FragmentManager) in the list, so getFragments reaches the attached pages.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof BaseFragment) {
                // Replacing by position keeps the list size, so the count and the title positions
                // stay aligned. Items that are not BaseFragment leave the old entry, which
                // onExternalVisit then still reaches.
                fragments.set(position, (BaseFragment) item);
            }
            return item;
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
}

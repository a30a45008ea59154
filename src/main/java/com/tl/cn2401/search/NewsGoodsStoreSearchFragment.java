/*
 * Builds a tabbed search results page for one query. The pages are an optional news tab from the
 * news plugin, then a goods tab and a store tab, and each page is a fragment created with the same
 * query text. onCreateView reads the query from the arguments that newInstance writes, then calls
 * setupTabs, so the fragment has to be created through newInstance. onExternalVisit passes its
 * bundle to every page the adapter holds. The adapter swaps in the instances that
 * FragmentPagerAdapter actually attaches, so that this forwarding reaches the live pages.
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
import com.tl.cn2401.goods.search.GoodsSearchFragment;
import com.tl.cn2401.user.store.StoreSearchFragment;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 搜索资讯、商品、店铺的结果
 */
public class NewsGoodsStoreSearchFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;

    private String content;

    /**
     * Stores the query under the "content" key, which onCreateView reads back. A null query is
     * stored as it is and passed on to every tab.
     */
    public static NewsGoodsStoreSearchFragment newInstance(String originContent) {
        Bundle bundle = new Bundle();
        bundle.putString("content", originContent);

        NewsGoodsStoreSearchFragment fragment = new NewsGoodsStoreSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is assigned before setupTabs, because setupTabs finds the indicator and the pager
        // with findViewById.
        root = inflater.inflate(R.layout.frag_multiple_store_search, null, false);

        content = getArguments().getString("content");

        setupTabs();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupTabs() {
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // The news tab is added only when the plugin entrance exists and returns a fragment, so
        // the pager holds two or three pages. When news is present the order is 信息, 商品, 店铺. The
        // cast assumes that the plugin returns a BaseFragment.
        NewsEntrance newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
        if (newsEntrance != null) {
            Fragment newsSearch = newsEntrance.searchNews(content);
            if (newsSearch != null) {
                fragments.add((BaseFragment) newsSearch);
                titles.add("信息");
            }
        }
        fragments.add(GoodsSearchFragment.newInstance(content));
        titles.add("商品");
        fragments.add(StoreSearchFragment.newInstance(content));
        titles.add("店铺");

        // fragments and titles are filled in step, so the same index gives a page and its tab
        // title. The adapter keeps these same lists as its own state.
        NewsGoodsStorePagerAdapter adapter = new NewsGoodsStorePagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onExternalVisit(Bundle data) {
        super.onExternalVisit(data);
        // Forwards the visit data to each page in the adapter's list, including pages the pager
        // has not attached yet.
        NewsGoodsStorePagerAdapter adapter = (NewsGoodsStorePagerAdapter) viewPager.getAdapter();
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
     * Serves a fixed list of page fragments with matching titles. getCount comes from the fragment
     * list, so titles must have at least as many entries.
     */
    private static class NewsGoodsStorePagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;
        private List<String> titles;

        public NewsGoodsStorePagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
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
         * Delegates to FragmentPagerAdapter and keeps the instance it returns (possibly one
         * restored by the FragmentManager) in the list, so getFragments reaches the attached pages.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof BaseFragment) {
                // Overwriting by position keeps the list size unchanged, so getCount and the title
                // indexes stay aligned. Items that are not BaseFragment leave the old entry in
                // place.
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

/*
 * Builds a three-page order list. Each page is an OrderListFragment created with its own status
 * string and the shared request filter, and the pages sit in a ViewPager with tabs from a
 * TabPageIndicator. Selecting a page shows the activity's filter only on the first page, then
 * calls refresh(null). refresh finds the current page's fragment through the pager adapter and
 * hands it a filter bean, so it needs the adapter that the constructor installs.
 */
package com.tl.cn2401.order.buyer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class OrderListTabs {

    private TabPageIndicator tabIndicator;

    private ViewPager viewPager;

    public OrderListTabs(OrderListActivity activity, OrderListRequestBean requestFilter) {
        tabIndicator = (TabPageIndicator) activity.findViewById(R.id.indicator);
        viewPager = (ViewPager) activity.findViewById(R.id.viewPager);

        // The two lists are filled in step, and the adapter reads both by the same position, so
        // each fragment added needs its title added with it.
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        ArrayList<String> indicatorTitles = new ArrayList<String>();

        // The first page passes an empty status string, unlike the later pages with their codes.
        OrderListFragment allFragment = OrderListFragment.newInstance("", requestFilter);
        fragments.add(allFragment);
        indicatorTitles.add("全部");

        OrderListFragment waitPayFragment = OrderListFragment.newInstance("A2", requestFilter);
        fragments.add(waitPayFragment);
        indicatorTitles.add("待支付");

        OrderListFragment hasFinishFragment = OrderListFragment.newInstance("B1", requestFilter);
        fragments.add(hasFinishFragment);
        indicatorTitles.add("已完成");

        OrderPagerAdapter adapter = new OrderPagerAdapter(activity.getSupportFragmentManager(), fragments, indicatorTitles);
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                // Only index 0 shows the activity's filter: moving to any other page hides it, and
                // coming back to page 0 shows it again.
                if (index != 0) {
                    activity.setFilterVisible(false);
                } else {
                    activity.setFilterVisible(true);
                }
                // The newly selected page gets applyFilter(null) through refresh.
                refresh(null);
            }
        });
    }

    public void onResume() {
    }

    /**
     * On a FragmentPagerAdapter, instantiateItem returns the fragment already added for that
     * position or adds one in a pending transaction, and finishUpdate commits that transaction, so
     * these three calls stay together in this order.
     */
    public void refresh(OrderListRequestBean filterBean) {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        adapter.startUpdate(viewPager);
        Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        adapter.finishUpdate(viewPager);
        // The instanceof test also rejects null, so any page that is not an OrderListFragment is
        // left untouched.
        if (fragment == null || !(fragment instanceof OrderListFragment)) {
            return;
        }
        OrderListFragment listFragment = (OrderListFragment) fragment;
        listFragment.applyFilter(filterBean);
    }

    /**
     * Serves the prebuilt fragments and titles by position. getCount comes from the fragment list,
     * so the title list must be at least as long, or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    private static class OrderPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        private List<String> titles;

        public OrderPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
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

}

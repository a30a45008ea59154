/*
 * Shows goods results as swipeable tabs. The first tab is a local GoodsListFragment. Supply and
 * demand tabs follow when the demand plugin returns fragments, and a tender tab follows when the
 * tender plugin exists. The launch extras choose category mode (fromType 2 with category ids) or
 * search mode (fromType 1 with search text). Each plugin gets the same values, and the fragments
 * and titles feed a FragmentPagerAdapter that the tab indicator reads.
 */
package com.tl.cn2401.goods.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libmanager.TenderV2Entrance;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseFragmentActivity {

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * fromType 2 makes GoodsListFragment.newInstance build a category list from categoryIds.
     */
    public static void startForCategory(Context context, String categoryIds, String title) {
        context.startActivity(new Intent(context, GoodsListActivity.class)
                .putExtra("fromType", 2)
                .putExtra("productCategoryIds", categoryIds)
                .putExtra("title", title));

    }

    /**
     * fromType 1 makes GoodsListFragment.newInstance build a search list from searchContent.
     */
    public static void startForSearch(Context context, String searchContent, String title) {
        context.startActivity(
                new Intent(context, GoodsListActivity.class)
                        .putExtra("fromType", 1)
                        .putExtra("searchContent", searchContent)
                        .putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_goods_list);

        bindViews();

        setupTabs();
    }

    private void bindViews() {
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.goodsVPager);
    }

    private void setupTabs() {
        // A missing fromType defaults to 2, the category mode.
        int fromType = getIntent().getIntExtra("fromType", 2);
        String productCategoryIds = getIntent().getStringExtra("productCategoryIds");
        String searchContent = getIntent().getStringExtra("searchContent");
        String title = getIntent().getStringExtra("title");


        // An empty or missing title falls back to the generic goods title.
        if (TextUtils.isEmpty(title)) {
            getTitleBar().setTitle(R.string.title_goods);
        } else {
            getTitleBar().setTitle(title);
        }

        // The two lists are kept parallel: every page added to fragments is paired with one title,
        // so index i in titles names fragment i for the adapter.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        fragments.add(GoodsListFragment.newInstance(fromType, productCategoryIds, searchContent));
        titles.add(getString(R.string.goods_spot));

        DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
        if (null != demandEntrance) {
            BaseFragment supplyFragment = (BaseFragment) demandEntrance.getSupplyGoodsListFragment(
                    fromType
                    , productCategoryIds
                    , searchContent
            );
            // A null supply or demand fragment skips both the page and its title, so the lists
            // stay aligned.
            if (null != supplyFragment) {
                fragments.add(supplyFragment);
                titles.add(demandEntrance.getSupplyGoodsListTitle(context));
            }

            BaseFragment demandFragment = (BaseFragment) demandEntrance.getDemandGoodsListFragment(
                    fromType
                    , productCategoryIds
                    , searchContent
            );
            if (null != demandFragment) {
                fragments.add(demandFragment);
                titles.add(demandEntrance.getDemandGoodsListTitle(context));
            }
        }

        TenderV2Entrance tenderV2Entrance = PluginManager.get().getTenderV2Entrance();
        if (null != tenderV2Entrance) {
            // The tender entrance receives only the search text and category ids, not fromType.
            fragments.add((BaseFragment) tenderV2Entrance.getTenderGoodsListFragment(
                    searchContent
                    , productCategoryIds
            ));
            titles.add(tenderV2Entrance.getTenderGoodsListTitle(context));
        }

        // The indicator is bound after the adapter is set, so the pager already holds every page
        // and title when the tabs are built.
        viewPager.setAdapter(new GoodsPagerAdapter(getSupportFragmentManager(), fragments, titles));

        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFragmentTrigger(int triggerCode, Bundle bundle) {

    }

    /**
     * Serves prebuilt fragments from the lists it is given. FragmentPagerAdapter asks getItem only
     * for positions it has no fragment for yet, and getCount and getPageTitle read the same
     * indexes.
     */
    private static class GoodsPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        private List<String> titles;

        public GoodsPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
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

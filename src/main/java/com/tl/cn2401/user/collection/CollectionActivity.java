/*
 * Shows the logged-in user's saved items as a tabbed pager. A static start method lets only
 * logged-in users open the screen. onCreate binds the tab indicator and pager, then builds
 * matching lists of fragments and tab titles. The spot tab comes first, then demand and supply
 * tabs when the plugin manager supplies an entrance, and the contract tab last, so there are two
 * or four pages. A nested FragmentPagerAdapter serves fragments and titles by the same index.
 */
package com.tl.cn2401.user.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.order.seller.spotcontract.collection.ContractCollectionFragment;
import com.tl.cn2401.order.seller.spotcontract.collection.ContractCollectionListFragment;
import com.tl.cn2401.user.UserSession;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseFragmentActivity {

    private TabPageIndicator tabIndicator;

    private ViewPager viewPager;

    /**
     * Opens the screen only when UserSession.ensureLoggedIn(context) returns true; otherwise this
     * call does nothing.
     */
    public static void start(Context context) {
        if (UserSession.ensureLoggedIn(context)) {
            context.startActivity(new Intent(context, CollectionActivity.class));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_collection);

        bindViews();
        // setupPager uses both views, so bindViews must run first or setAdapter would be called on
        // a null pager.
        setupPager();
    }

    private void bindViews() {
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.collectioVPager);
    }

    private void setupPager() {
        getTitleBar().setTitle(R.string.my_collection);

        // The two lists are filled in step so that index i of titles labels index i of fragments;
        // adding to only one list would shift every later tab's title.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        fragments.add(new ContractCollectionFragment());
        titles.add(getString(R.string.collection_spot));

        // With no demand entrance registered, the two plugin tabs are skipped and the contract tab
        // moves from index 3 to index 1.
        DemandEntrance entrance = PluginManager.get().getDemandEntrance();
        if (entrance != null) {
            // The entrance's fragments are cast to BaseFragment, so a plugin fragment of another
            // type would throw ClassCastException here.
            fragments.add((BaseFragment) entrance.getDemandCollectionFragment());
            titles.add(entrance.getDemandCollectionTitle(context));
            fragments.add((BaseFragment) entrance.getSupplyCollectionFragment());
            titles.add(entrance.getSupplyCollectionTitle(context));
        }

        fragments.add(new ContractCollectionListFragment());
        titles.add(getString(R.string.collection_contract));

        viewPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The indicator reads the adapter's page count and titles, so it is linked only after
        // setAdapter.
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int action, Bundle bundle) {

    }

    /**
     * Holds the caller's lists by reference rather than copying them; FragmentPagerAdapter asks
     * getItem for a page only when its fragment is not already held by the fragment manager.
     */
    private static class CollectionPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        private List<String> titles;

        public CollectionPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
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

        /**
         * Titles are read at the same position as fragments, while getCount uses only the fragment
         * list, so both lists must be the same length.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}

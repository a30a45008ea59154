/*
 * Shows the signed-in user's auctions in three ViewPager tabs. Each tab is a MyAuctionListFragment
 * for status type 0, 1 or 2, and a TabPageIndicator shows the titles. start opens the screen only
 * when PluginManager's checkLogin returns true. The activity registers with EventBus in onCreate,
 * and each AuctionEvent delivered on the main thread makes every tab fragment refresh. onNewIntent
 * switches back to the first tab.
 */
package com.tl.auction.auctioneer.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tl.auction.R;
import com.tl.auction.common.event.AuctionEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAuctionListActivity extends BaseFragmentActivity {

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    public static void start(Context context){
        // When checkLogin returns false, no activity is started here.
        if(PluginManager.get().checkLogin(context)){
            Intent intent = new Intent(context, MyAuctionListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_auction_list);
        // Registration comes before initTabs, which is why event checks pagerAdapter for null.
        EventBusHelper.register(this);
        initViews();
        initTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returns to the first tab, type 0, whenever the activity receives a new intent.
        if(viewPager!=null){
            viewPager.setCurrentItem(0);
        }
    }

    private void initViews(){
        tabIndicator = (TabPageIndicator)findViewById(R.id.indicator);
        viewPager = (ViewPager)findViewById(R.id.myAuctionVPager);
    }

    private MyAuctionPagerAdapter pagerAdapter;

    private void initTabs(){
        getTitleBar().setTitle(R.string.my_auction);

        // fragments and titles are filled in the same order, so index i in each list describes the
        // same tab: 0 auditing, 1 auctioning, 2 finished.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        fragments.add(MyAuctionListFragment.newAuditingInstance());
        titles.add(getString(R.string.my_auction_auditing));
        fragments.add(MyAuctionListFragment.newAuctioningInstance());
        titles.add(getString(R.string.my_auction_auctioning));
        fragments.add(MyAuctionListFragment.newFinishedInstance());
        titles.add(getString(R.string.my_auction_finished));
        // With three pages, a limit of 3 keeps every tab's fragment alive while swiping, so each
        // list stays loaded.
        viewPager.setOffscreenPageLimit(3);
        // The adapter keeps these exact fragment instances, and event refreshes them through
        // pagerAdapter.fragments.
        pagerAdapter = new MyAuctionPagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(AuctionEvent event) {
        // Every MyAuctionListFragment in the adapter's list is asked to refresh, whichever tab is
        // showing.
        if (pagerAdapter != null) {
            List<BaseFragment> fragments = pagerAdapter.fragments;
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    // refreshList does nothing for a fragment whose view has not been created yet.
                    if (fragments.get(i) != null && fragments.get(i) instanceof MyAuctionListFragment) {
                        ((MyAuctionListFragment)fragments.get(i)).refreshList();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v){

    }

    @Override
    public void onFragmentTrigger(int what, Bundle bundle) {

    }

    /**
     * Serves pages from the lists passed to the constructor. getCount, getItem and getPageTitle
     * all index into those same lists, so the two lists must have the same length.
     */
    private static class MyAuctionPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        private List<String> titles;

        public MyAuctionPagerAdapter(FragmentManager fm,ArrayList<BaseFragment> fragments,ArrayList<String> titles ) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initTabs. FragmentPagerAdapter calls this only when it
            // has no fragment for that position yet.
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

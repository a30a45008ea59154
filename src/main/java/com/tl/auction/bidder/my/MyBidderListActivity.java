/*
 * Hosts three MyAuctionListFragment tabs (in bid, won, lost) in a ViewPager with a tab indicator,
 * opened only after a login check. initViews must run before initTabs, which uses the pager and
 * indicator it binds. The pager adapter just serves the prebuilt fragment and title lists by
 * position.
 */
package com.tl.auction.bidder.my;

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
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class MyBidderListActivity extends BaseFragmentActivity {
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	
	/**
	 * When checkLogin fails, nothing is started here.
	 */
	public static void start(Context context) {
		if (PluginManager.get().checkLogin(context)) {
			context.startActivity(new Intent(context, MyBidderListActivity.class));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_bidder_list);
		initViews();
		initTabs();
	}
	
	private void initViews() {
		indicator = findViewById(R.id.indicator);
		viewPager = findViewById(R.id.myAuctionVPager);
	}
	
	private void initTabs() {
		getTitleBar().setTitle(R.string.my_bidder);
		ArrayList<BaseFragment> fms = new ArrayList<>();
		ArrayList<String> titles = new ArrayList<>();
		// Fragments and titles are added in pairs, so index i of both lists describes the same
		// tab.
		fms.add(MyAuctionListFragment.newInstanceInBid());
		titles.add(getString(R.string.my_bidder_in_bid));
		fms.add(MyAuctionListFragment.newInstanceWon());
		titles.add(getString(R.string.my_bidder_win_bid));
		fms.add(MyAuctionListFragment.newInstanceLost());
		titles.add(getString(R.string.my_bidder_lose_bid));
		// A limit of 3 keeps all three tabs alive while switching, so each list keeps the pages it
		// has loaded.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new BidderPagerAdapter(getSupportFragmentManager(), fms, titles));
		// Bound after setAdapter, once the pager already has its pages and titles.
		indicator.setViewPager(viewPager);
	}
	
	@Override
	public void onFragmentTrigger(int what, Bundle data) {
	
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Returns fragments built up front rather than creating them in getItem, so each position
	 * always maps to the same instance from the list.
	 */
	private static class BidderPagerAdapter extends FragmentPagerAdapter {
		private List<BaseFragment> fragments;
		private List<String> titles;
		
		public BidderPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
			super(fm);
			this.fragments = fragments;
			this.titles = titles;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		/**
		 * Both overrides only delegate to the FragmentPagerAdapter behaviour.
		 */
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

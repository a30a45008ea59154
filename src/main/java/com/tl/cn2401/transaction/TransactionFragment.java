/*
 * The trading home screen: a tab pager plus search and publish entry points. initTabs always adds
 * a spot goods tab and adds a contract list tab only when the contract plugin entrance is
 * available. The search button goes to the main app's multi-search. The publish button opens
 * TransactionChoosePopup anchored on itself, and this fragment, as its listener, sends each choice
 * on. Spot opens a dialog offering official or personal release, while auction and futures go to
 * their plugin entrances. The popup and the dialog are created once, on first use, and reused
 * after that.
 */
package com.tl.cn2401.transaction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.goods.list.SpotGoodsListFragment;
import com.tl.cn2401.order.common.pound.PoundDepotEntryActivity;
import com.tl.cn2401.order.seller.spotcontract.ReleaseSpotContractActivity;
import com.tl.cn2401.order.seller.spotcontract.view.ReleaseChoiceDialog;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.CustomViewPager;
import com.tl.commonlibrary.ui.widget.indicator.TabPageIndicator;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.ContractEntrance;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description： 交易首页
 */

public class TransactionFragment extends BaseFragment implements TransactionChoosePopup.TransactionChooseListener {
	private TabPageIndicator tabIndicator;
	private CustomViewPager viewPager;
	private TransactionChoosePopup choosePopup;
	private ReleaseChoiceDialog spotDialog;

	public static TransactionFragment newInstance() {
		return new TransactionFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// root must be inflated before initViews, which looks up the clickable views through it.
		root = inflater.inflate(R.layout.frag_transaction, container, false);
		initViews();
		initTabs();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initViews() {
		root.findViewById(R.id.searchLayout).setOnClickListener(this);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (CustomViewPager) findViewById(R.id.homeVPager);
		viewPager.setSlidableAndSmooth(false, false);
		root.findViewById(R.id.publishTransactionBtn).setOnClickListener(this);
	}

	/**
	 * Titles are read by the same index as fragments, and getCount uses fragments' size, so the
	 * two lists must stay the same length.
	 */
	private static class TabPagerAdapter extends FragmentPagerAdapter {

		private List<BaseFragment> fragments;
		private List<String> titles;

		public TabPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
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

	private void initTabs() {
		final ArrayList<BaseFragment> fragments = new ArrayList<>();
		final ArrayList<String> titles = new ArrayList<>();

		fragments.add(SpotGoodsListFragment.createForAll());
		titles.add(getString(R.string.spot_goods));

		final ContractEntrance entrance = (ContractEntrance) PluginManager.get().getEntrance(PluginManager.Module.CONTRACT);
		// A null entrance means the contract module is absent, and the pager then holds only the
		// spot tab.
		if (entrance != null) {
			fragments.add((BaseFragment) entrance.getContractListFragment());
			titles.add(entrance.getContractListFragmentTitle(context));
		}

		TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager);
	}

	public void showChoosePopup(final View view){
		if(view == null){
			return;
		}
		// Posting delays the popup until the view's queued work has run. The popup is then built
		// once, with this fragment as its listener, and reused on later taps.
		view.post(new Runnable() {
			@Override
			public void run() {
				if (choosePopup == null) {
					choosePopup = new TransactionChoosePopup(getContext());
					choosePopup.setListener(TransactionFragment.this);
				}
				choosePopup.showBelow(view);
			}
		});
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onSpotClick(View v) {
		showSpotDialog();
	}

	@Override
	public void onAuctionClick(View v) {
		AuctionEntrance entrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
		// With no auction plugin, choosing auction does nothing.
		if (entrance != null) {
			entrance.releaseAuction(getContext());
		}
	}

	@Override
	public void onContractClick(View v) {
		ContractEntrance entrance = (ContractEntrance) PluginManager.get().getEntrance(PluginManager.Module.CONTRACT);
		if (entrance != null) {
			entrance.startReleaseContract(getContext());
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
			case R.id.searchLayout://搜索
				final MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
				if (mainAppEntrance != null) {
					mainAppEntrance.searchMultiple(context);
				}
				break;
			case R.id.publishTransactionBtn://发布
				// The publish button itself is the anchor, so the popup drops down from under it.
				showChoosePopup(findViewById(R.id.publishTransactionBtn));
				break;
		}
	}

	/**
	 * 显示现货发布提示框
	 */
	private void showSpotDialog() {
		// The dialog is built once, on the first spot choice.
		if (spotDialog == null) {
			spotDialog = new ReleaseChoiceDialog(context);
			spotDialog.setCancelable(true);
		}
		// Returning here stops a repeat tap from calling show() on a dialog that is already open.
		if (spotDialog.isShowing()) {
			return;
		}
		// The listener is set again before each show, and the official and personal choices start
		// different release screens.
		spotDialog.setListener(new ReleaseChoiceDialog.OnReleaseChoiceListener() {
			@Override
			public void onOfficialClick(View view) {
				//官方现货发布
                PoundDepotEntryActivity.startUpload(context);
			}

			@Override
			public void onPersonalClick(View view) {
				//个人现货发布
				ReleaseSpotContractActivity.startNewRelease(context);
			}
		});
		spotDialog.show();
	}
}

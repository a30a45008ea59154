/*
 * Shows the bid agreement page in a web fragment and, once the page has loaded, reveals native
 * cancel and agree buttons. Agreeing passes the product id, weight and multi-offer flag from this
 * activity's intent on to OfferActivity.start and closes this screen. The web fragment reports
 * title and load-finished events back through the WebListener callbacks, and the buttons only get
 * click listeners once onPageFinished has run.
 */
package com.tl.auction.bidder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tl.auction.R;
import com.tl.auction.bidder.my.OfferActivity;
import com.tl.auction.common.network.Net;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.commonlibrary.ui.web_tbs.WebListener;
import com.tl.commonlibrary.ui.web_tbs.WebViewFragmentFactory;
import com.tl.libmanager.PluginManager;

/**
 * 竞价协议
 */
public class BidAgreementActivity extends BaseFragmentActivity implements WebListener {
	/**
	 * Entry point to the agreement screen. It returns silently when checkLogin fails, and shows a
	 * toast and stops for isMarketor() users. The three values are only carried here so they can be
	 * passed on to OfferActivity on agree.
	 */
	public static void start(Context context, long productId, double goodsWeight, boolean supportMultiplyOffer) {
		if (!PluginManager.get().checkLogin(context)) {
			return;
		}
		if (UserSession.isMarketor()) {
			CommonUtils.showToast(R.string.power_limited);
			return;
		}
		Intent intent = new Intent(context, BidAgreementActivity.class);
		// The agreement URL is built by formatting Net.H5_AUCTION_AGREEMENT with 1, and setupViews
		// reads it back from this extra.
		intent.putExtra("url", String.format(Net.H5_AUCTION_AGREEMENT, 1));
		intent.putExtra("productId", productId);
		intent.putExtra("goodsWeight", goodsWeight);
		intent.putExtra("supportMultiplyOffer", supportMultiplyOffer);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_auction_agreement);
		setupViews();
		CommonUtils.showToast(getString(R.string.auction_bid_agreement_attention));
	}
	
	private void setupViews() {
		getTitleBar().setTitle(getString(R.string.auction_agreement));
		// The button bar stays hidden until onPageFinished shows it, so agree cannot be tapped
		// before the agreement page has loaded.
		findViewById(R.id.nativeLayout).setVisibility(View.GONE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		WebViewFragmentFactory factory = WebViewFragmentFactory.newInstance(getIntent().getStringExtra("url"));
		factory.setWebListener(this);
		// Replacing with a tag keeps a single agreement fragment in web_container, and
		// commitAllowingStateLoss still commits if state was already saved.
		transaction.replace(R.id.web_container, factory, "auctionAgreement");
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onFragmentTrigger(int what, Bundle data) {
	
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancelBtn) {
			back();
		} else if (v.getId() == R.id.agreeBtn) {
			// Missing extras fall back to 0, 0 and false.
			OfferActivity.start(
					context, getIntent().getLongExtra("productId", 0),
					getIntent().getDoubleExtra("goodsWeight", 0), getIntent().getBooleanExtra("supportMultiplyOffer", false));
			// Finishing drops the agreement from the back stack, so backing out of the offer
			// screen skips it.
			finish();
		}
	}
	
	// WebListener Callback
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		getTitleBar().setTitle(title);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// If the page finishes more than once, this just shows the bar again and re-sets the same
		// listeners.
		findViewById(R.id.nativeLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
		findViewById(R.id.agreeBtn).setOnClickListener(this);
	}
}

/*
 * Shows a tender's auction page from the H5 base URL in a WebView, taking the tender id from the
 * "tendid" extra. Links with the same scheme, host and port stay in the WebView, and other links
 * go to an ACTION_VIEW intent. Page script can call product through the "wst" object to open
 * NewBaoMingActivity for a goods id.
 */
package com.cn2401.tendere.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.TitleBar;

public class SingleZhuanc extends IActivity {


	WebView sing;
	TitleBar single;
	private String url3;
	private String tenderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sigzc);
		initView();
		tenderId = getIntent().getStringExtra("tendid");
		single.setTitle(getString(R.string.single_zc_list));
		single.setTitleSize(24);
		single.setActionTextColor(0xffffffff);
		single.setmActionTextSize(18);
		single.setLeftTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sing.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity's @JavascriptInterface methods, here product, to page script as
		// the object "wst".
		sing.addJavascriptInterface(this,"wst");
		init();
	}

	private void initView() {
		sing = (WebView) findViewById(R.id.single);
		single = (TitleBar) findViewById(R.id.sing_Title);
	}

	private void init() {
		url3 = UrlUtils.BASE_H5 + "auction.html?tenderId=" + tenderId;
		sing.loadUrl(url3);
		sing.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true claims every navigation, so same-origin URLs have to be loaded
				// here by hand.
				if (isBaseH5Page(url)) {
					view.loadUrl(url);
				} else if (url != null) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);


			}

		});
	}

	private static boolean isBaseH5Page(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(UrlUtils.BASE_H5);
		return base.getScheme() != null && base.getHost() != null
				&& base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}

	@JavascriptInterface
	public void product(final String goodsId) {
		// JavaScript interface calls arrive off the UI thread, so starting the activity is posted
		// to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(SingleZhuanc.this, NewBaoMingActivity.class);
				intent.putExtra("goodsId", goodsId);
				startActivity(intent);
			}
		});
	}
}

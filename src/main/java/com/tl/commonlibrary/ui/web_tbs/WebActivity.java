/*
 * Activity that loads the "url" extra into a ProgressWebView and titles itself from the "title"
 * extra, or from the page's title when that extra is empty. Every static helper builds the same
 * Intent through newIntent. Back steps through the page history before the activity closes, and
 * the web view is destroyed along with it.
 */
package com.tl.commonlibrary.ui.web_tbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

/**
 * Shows one web page (extra "url") under the title bar. The title is the extra "title", or the
 * page's own title when that is empty.
 */
public class WebActivity extends BaseFragmentActivity implements WebListener {

    private ProgressWebView webView;
    private String originUrl;
    private String title;

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createIntent(Context context, String url, String title) {
        return newIntent(context, url, title);
    }

    public static Intent buildIntent(Context context, String url, String title) {
        return newIntent(context, url, title);
    }

    public static void start(Context context, String url, String title) {
        context.startActivity(newIntent(context, url, title));
    }

    /**
     * With a null title, the page's own title is shown once it arrives.
     */
    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void launch(Context context, String url) {
        start(context, url);
    }

    public static void openUrl(Context context, String url) {
        start(context, url);
    }

    public static void startWithUrl(Context context, String url) {
        start(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        originUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // A title given here wins, because onReceivedTitle only sets a title while this one is
        // empty.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = (ProgressWebView) findViewById(R.id.webView);
        webView.setWebListener(this);
        // Loading through ProgressWebView.loadUrl also records this address's host for the script
        // bridge.
        if (!TextUtils.isEmpty(originUrl)) {
            webView.loadUrl(originUrl);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /** The address this page was opened with. */
    public String getOriginUrl() {
        return originUrl;
    }

    public String getWebUrl() {
        return getOriginUrl();
    }

    public String getUrl() {
        return getOriginUrl();
    }

    /** The address shown now (after links were followed), else the one opened with. */
    public String getCurrentUrl() {
        // getUrl() follows links and back steps; when it is null or empty, the opening address is
        // returned instead.
        String url = webView != null ? webView.getUrl() : null;
        return TextUtils.isEmpty(url) ? originUrl : url;
    }

    public void reloadWeb() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void refreshPage() {
        reloadWeb();
    }

    public void loadCurrentUrl() {
        if (webView != null) {
            // Unlike reloadWeb, this loads the address again through loadUrl, which also sets the
            // bridge's host to the current page's host.
            webView.loadUrl(getCurrentUrl());
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String pageTitle) {
        // Runs for every page title, so with no extra title the title follows the page being
        // shown.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
            setTitle(pageTitle);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onBackPressed() {
        // Back walks the web view's history first, and the activity closes only from its first
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFragmentTrigger(int what, Bundle bundle) {
    }
}

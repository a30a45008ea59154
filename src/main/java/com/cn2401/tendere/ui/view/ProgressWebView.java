/*
 * Adds a ProgressBar as a child of the WebView and drives it from a WebChromeClient. A
 * WebViewClient keeps navigation inside this view and forwards each page start to the listener set
 * through setMysetWebViewClient. The listener may be set at any time, but page starts that happen
 * before it is set are not reported.
 */
package com.cn2401.tendere.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top. JavaScript is on; pages open inside it. A
 * MysetWebViewClient hears of each page start (the bank payment page watches for its result
 * URL).
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressbar;
    private MysetWebViewClient mysetWebViewClient;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height is 6 raw pixels, not dp, so the bar looks thinner on denser screens.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
        addView(progressbar);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again, so each new page load
                // brings it back.
                if (newProgress == 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    progressbar.setVisibility(VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mysetWebViewClient != null) {
                    mysetWebViewClient.myonPageStarted(view, url, favicon);
                }
            }
        });
    }

    public void setMysetWebViewClient(MysetWebViewClient mysetWebViewClient) {
        this.mysetWebViewClient = mysetWebViewClient;
    }

    public interface MysetWebViewClient {
        void myonPageStarted(WebView view, String url, Bitmap favicon);
    }
}

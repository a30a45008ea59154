/*
 * Fragment that shows a ProgressWebView loading the "url" argument and passes title and
 * page-finished events on to an optional WebListener. newInstance and create both build the
 * fragment with that argument through urlArguments, which subclasses use as well.
 */
package com.tl.commonlibrary.ui.web_tbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.BaseFragment;

/**
 * A page (fragment) that shows the web address given as argument "url".
 */
public class WebViewFragmentFactory extends BaseFragment implements WebListener {

    protected ProgressWebView webView;
    private WebListener webListener;

    public static WebViewFragmentFactory newInstance(String url) {
        WebViewFragmentFactory fragment = new WebViewFragmentFactory();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }

    public static WebViewFragmentFactory create(String url) {
        return newInstance(url);
    }

    protected static Bundle urlArguments(String url) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        return arguments;
    }

    public void setWebListener(WebListener webListener) {
        this.webListener = webListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the page loaded only while root is null, so later onCreateView
        // calls reuse the same web view without reloading it.
        if (root == null) {
            root = inflater.inflate(R.layout.frg_web, container, false);
            webView = (ProgressWebView) root.findViewById(R.id.webView);
            webView.setWebListener(this);
            String url = getArguments() != null ? getArguments().getString("url") : null;
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void loadUrl(String url) {
        // The address is also saved in the arguments, so onCreateView loads it if the view does
        // not exist yet. Without arguments, it is loaded only on an existing view.
        if (getArguments() != null) {
            getArguments().putString("url", url);
        }
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Events are dropped while no listener is set.
        if (webListener != null) {
            webListener.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webListener != null) {
            webListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed only when the fragment itself is destroyed.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}

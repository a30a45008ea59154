package com.tl.commonlibrary.ui.web_tbs;

import com.tencent.smtt.sdk.WebView;

/**
 * Told what the page of a {@link ProgressWebView} does.
 */
public interface WebListener {
    void onReceivedTitle(WebView view, String title);

    void onPageFinished(WebView view, String url);
}

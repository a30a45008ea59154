/*
 * Shows a web page in a ProgressWebView, with the title and URL taken from the launching Intent's
 * "name" and "url" extras. The chrome client swaps the web view for a view the page supplies and
 * back again inside the frame layout, and records the shown view and its callback in shared
 * fields. Back presses check those fields, so a custom view is dismissed before the activity
 * closes. The web view's history is written into the instance Bundle and restored when the
 * activity is recreated.
 */
package com.cn2401.tendere.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.view.ProgressWebView;
import com.cn2401.tendere.ui.view.TitleBar;

public class BiaoDetailsActivity extends IActivity {

    TitleBar detailBar;
    ProgressWebView detailPw;
    FrameLayout framelayout;
    /**
     * Kept as a field so onBackPressed can call onHideCustomView on the same instance that
     * recorded the custom view.
     */
    private WebChromeClient chromeClient = null;
    /**
     * Non-null only while a page-supplied view replaces the web view; both the back handling and
     * the chrome client use it as their flag.
     */
    private View myView = null;
    private WebChromeClient.CustomViewCallback myCallBack = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biao_details);
        initView();
        // Must run after initView, since initData uses the views it looks up.
        initData(savedInstanceState);
    }

    private void initView() {
        detailBar = (TitleBar) findViewById(R.id.detail_bar);
        detailPw = (ProgressWebView) findViewById(R.id.detail_pw);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);
    }

    private void initData(Bundle savedInstanceState) {
        String name = getIntent().getStringExtra("name");
        detailBar.setTitle(name);
        detailBar.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String url = getIntent().getStringExtra("url");
        detailPw.getSettings().setJavaScriptEnabled(true);
        detailPw.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        detailPw.setWebViewClient(new MyWebviewCient());
        chromeClient = new MyChromeClient();
        detailPw.setWebChromeClient(chromeClient);

        //不缓存
        detailPw.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //文字大小，自适应
        detailPw.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        detailPw.setHorizontalScrollBarEnabled(false);
        detailPw.setVerticalScrollBarEnabled(false);
        String userAgent = detailPw.getSettings().getUserAgentString();
        // Appends a token to the default user agent so pages can tell they are loaded inside this
        // app.
        userAgent = userAgent + " Rong/2.0";
        detailPw.getSettings().setUserAgentString(userAgent);
        //不支持
        detailPw.getSettings().setSupportZoom(false);
        detailPw.getSettings().setPluginState(WebSettings.PluginState.ON);
        detailPw.getSettings().setLoadWithOverviewMode(true);
        detailPw.loadUrl(url);
        // On recreation, the state written by onSaveInstanceState is restored after the initial
        // load request.
        if (savedInstanceState != null) {
            detailPw.restoreState(savedInstanceState);
        }
    }


    /**
     * Passes every request through to the default handling, so nothing is intercepted. Being
     * static, it holds no reference to the activity.
     */
    public static class MyWebviewCient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }


    }

    @Override
    protected void onPause() {
        // Reloads the current page on every pause, before the superclass handles the pause.
        detailPw.reload();
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // While a custom view is shown, back dismisses it instead of closing the activity.
        if (myView == null) {
            super.onBackPressed();
        } else {
            chromeClient.onHideCustomView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the web view's state into the same Bundle that initData receives on recreation.
        detailPw.saveState(outState);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavaScriptMap(Object object, String name) {
        // Exposes the object to page JavaScript under the given name; the annotation only silences
        // the lint warning.
        detailPw.addJavascriptInterface(object, name);
    }


    public class MyChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A second show request while one is displayed is refused at once by reporting it
            // hidden, so at most one custom view is shown at a time.
            if (myView != null) {
                callback.onCustomViewHidden();
            } else {
                framelayout.removeView(detailPw);
                framelayout.addView(view);
                myView = view;
                myCallBack = callback;
            }
        }

        @Override
        public void onHideCustomView() {
            if (myView != null) {
                framelayout.removeView(myView);
                myView = null;
                // Tells the WebView the view is gone, using the callback stored when it was shown.
                myCallBack.onCustomViewHidden();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }

}

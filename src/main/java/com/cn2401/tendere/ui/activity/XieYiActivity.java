/*
 * Shows the merchant application agreement page, loaded from UrlUtils.BASE_H5, in a
 * ProgressWebView under a titled bar.
 */
package com.cn2401.tendere.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.ProgressWebView;
import com.cn2401.tendere.ui.view.TitleBar;

/**
 * 协议页面
 */
public class XieYiActivity extends IActivity {


    TitleBar xieyiBar;
  ProgressWebView xieyiPw;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi);
        initView();
        xieyiBar.setTitle(getString(R.string.merchant_instructions));
        // Opening this page sets NewBaoMingActivity's static isChecks flag to true.
        NewBaoMingActivity.isChecks = true;
        xieyiPw.loadUrl(UrlUtils.BASE_H5 + "agreement_apply" + ".html");
        xieyiPw.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
        });
    }

    private void initView() {
        xieyiBar = (TitleBar) findViewById(R.id.xieyi_bar);
        xieyiPw= (ProgressWebView) findViewById(R.id.xieyi_pw);

    }


}

/*
 * Shows a payment page in a WebView and sends the user to NewBaoMingActivity once the page flow
 * reaches the service-fee result URL. The page URL comes from the "url" extra, and this activity
 * is exposed to the page's script as "wst".
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.ProgressWebView;
import com.cn2401.tendere.ui.view.TitleBar;

public class ABCpay extends IActivity {
    TitleBar payBar;
    ProgressWebView wbabc;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abcp);
        payBar = (TitleBar) findViewById(R.id.pay_bar);
        wbabc = (ProgressWebView) findViewById(R.id.wbabc);
        url = getIntent().getStringExtra("url");
        payBar.setTitle(getString(R.string.pay));
        /**
         * 添加对象和方法到JavaScript方法中
         */
        wbabc.addJavascriptInterface(this, "wst");
         // init runs after the "wst" interface is added, so the object is present when the page
         // first loads.
         init(url);
    }

    private void init(String url) {
        wbabc.loadUrl(url);
        wbabc.setMysetWebViewClient(new ProgressWebView.MysetWebViewClient() {
            @Override
            public void myonPageStarted(WebView view, String url, Bitmap favicon) {
                if (url.contains(UrlUtils.serverurl + "app/serviceFee/result.jhtml")) {
                    Intent intentt = new Intent(ABCpay.this, NewBaoMingActivity.class);
                    startActivity(intentt);
                    finish();
                }
            }
        });

    }

    /**
     * 被JavaScript调用的方法
     */
    @JavascriptInterface
    public void startDanPin(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Methods called from JavaScript run on a WebView background thread, so the activity start
        // is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent1 = new Intent(ABCpay.this, Search.class);
                startActivity(intent1);
            }
        });
    }


}

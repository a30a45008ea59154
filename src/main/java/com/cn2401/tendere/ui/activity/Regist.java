/*
 * Hosts the registration web page and exposes this activity to it as "wst" so the page can send
 * the user to Login. The no-argument startFunction opens Login and closes this screen. The
 * overload taking a member id first shows that id in a toast and opens Login without finishing, so
 * this screen stays on the back stack.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.ProgressWebView;
import com.cn2401.tendere.ui.view.TitleBar;

public class Regist extends IActivity {

    TitleBar registBar;
    ProgressWebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist);
        initView();
        registBar.setTitle(getString(R.string.account_regist));
        mWebview.addJavascriptInterface(this, "wst");
        String url = UrlUtils.BASE_H5 + "regist.html";
        mWebview.loadUrl(url);
    }

    private void initView() {
        registBar = findViewById(R.id.regist_bar);
        mWebview = findViewById(R.id.webview);
    }


    @JavascriptInterface
    public void startFunction() {
        // JavaScript bridge calls arrive off the main thread, so navigation is posted with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Regist.this, Login.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @JavascriptInterface
    public void startFunction(final String member) {
        // The member id from the page is appended to the regist_return_msg text.
        Toast.makeText(MyApplication.context, getString(R.string.regist_return_msg) + member, Toast.LENGTH_SHORT).show();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Regist.this, Login.class);
                startActivity(intent);
            }
        });
    }
}

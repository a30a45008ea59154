/*
 * Shows the special-auction list as a web page in a progress web view and turns the page's choice
 * of a tender into a SingleZhuanc screen. The page talks back only through the tender method
 * exposed to its script, and the title bar's left text closes the screen.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.ProgressWebView;
import com.cn2401.tendere.ui.view.TitleBar;

/**
 * The special-auction page (专场): the list of tenders as a web page. Picking one opens its lots
 * in SingleZhuanc.
 */
public class Zhuangchang extends IActivity {
    ProgressWebView webzc;
    TitleBar zcTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuangchang_tender);
        webzc = (ProgressWebView) findViewById(R.id.webzc);
        zcTitle = (TitleBar) findViewById(R.id.zc_title);
        zcTitle.setTitle(getString(R.string.zc_list_tender));
        zcTitle.setTitleSize(24);
        zcTitle.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The page can call only the methods of this activity marked JavascriptInterface, reaching
        // them under the name wst.
        webzc.addJavascriptInterface(this, "wst");
        // BASE_H5 may have been pointed at another server by LibEntrance's setup, so the page
        // follows that choice.
        webzc.loadUrl(UrlUtils.BASE_H5 + UrlUtils.H5_SPECIAL_AUCTION);
    }

    /**
     * Called from the page with the id of the chosen tender.
     */
    @JavascriptInterface
    public void tender(final String tenderId) {
        // The page's calls arrive on the web view's bridge thread, not the UI thread, so the new
        // screen is started from a posted runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Zhuangchang.this, SingleZhuanc.class);
                intent.putExtra("tendid", tenderId);
                startActivity(intent);
            }
        });
    }
}

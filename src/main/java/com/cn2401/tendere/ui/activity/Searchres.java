/*
 * Shows web search results for the keyword passed in as "keywords", which also becomes the title.
 * The page is loaded with this activity registered as "wst". Its product callback opens
 * NewBaoMingActivity for the chosen goods id on the main thread.
 */
package com.cn2401.tendere.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.ProgressWebView;
import com.cn2401.tendere.ui.view.TitleBar;

public class Searchres extends IActivity {

    TitleBar searchBar;
    ProgressWebView searchre;
    private String ky;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchr);
        initView();
        //接收传递过来的关键字
        ky = getIntent().getStringExtra("keywords");
        init();
    }

    private void initView() {
        searchBar = findViewById(R.id.search_bar);
        searchre = findViewById(R.id.searchre);
    }

    /**
     * 初始化
     */
    private void init() {
        searchBar.setTitle(ky);
        // The bridge is added before loadUrl so the result page can call product.
        searchre.addJavascriptInterface(this, "wst");
        String url = UrlUtils.BASE_H5 + "search_result.html?keywords=";
        // 关键字编码后拼接，避免 & # 等字符破坏查询参数
        searchre.loadUrl(url + Uri.encode(ky));
    }

    /**
     * 跳转到详情界面
     */
    @JavascriptInterface
    public void product(final String goodsId) {
        // Bridge calls arrive off the main thread, so the activity start is posted to the UI
        // thread; goodsId is passed on as the string received.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Searchres.this, NewBaoMingActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            }
        });
    }
}

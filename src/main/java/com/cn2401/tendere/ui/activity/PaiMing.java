/*
 * Shows the tender ranking page in a web view and lets that page open the product editor. onCreate
 * reads goodsId and tenderstatus from the launching intent and the stored token and uuid. It
 * registers this activity as the "wst" JavaScript object, then loads the page with all four values
 * as query parameters.
 */
package com.cn2401.tendere.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.ProgressWebView;
import com.cn2401.tendere.ui.view.TitleBar;

public class PaiMing extends IActivity {

    ProgressWebView pm;
    private String tabIndex;
    private String goods;
    private String token;
    private String uuid;
    TitleBar title;

    private String tenderstatus;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm);
        pm = findViewById(R.id.pm);
        title = findViewById(R.id.title);
        title.setTitle(getString(R.string.tender));
        title.setTitleSize(24);
        title.setTitleColor(ContextCompat.getColor(PaiMing.this, R.color.white));
        Intent intent = getIntent();
        tabIndex = intent.getStringExtra("tabIndex");

        goods = intent.getStringExtra("goodsId");
        tenderstatus = intent.getStringExtra("tenderstatus");
        token = PrefUtils.getString(MyApplication.context, "token2", "");
        uuid = PrefUtils.getString(MyApplication.context, "uuid2", "");
        // Registered before init loads the URL, so the page can call prodetail.
        pm.addJavascriptInterface(this, "wst");
        init();
    }


    private void init() {
        // A missing intent extra appears as the text "null" in the query, because Java string
        // concatenation renders null that way.
        String url = UrlUtils.BASE_H5 + "tender_ranking.html?tenderstatus=" + tenderstatus + "&goods=" + goods + "&token=" + token + "&uuid=" + uuid;
        pm.loadUrl(url);
    }

    //跳转到后台产品页面
    @JavascriptInterface
    public void prodetail(final int goodsId) {
        // Called from page script with a numeric id, which becomes the string extra for
        // AddBiaoDwActivity, with isEdit false; e.g. 42 becomes "42".
        Intent intent = new Intent(this, AddBiaoDwActivity.class);
        intent.putExtra("goodsId", "" + goodsId);
        intent.putExtra("isEdit", false);
        startActivity(intent);
    }
}

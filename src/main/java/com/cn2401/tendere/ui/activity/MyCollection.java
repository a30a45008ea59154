/*
 * Shows the user's collection page in a WebView. It reads member, token and uuid, which Login
 * saves in preferences, and appends them as query parameters to a page under UrlUtils.BASE_H5. The
 * page loads again on every onResume. Links under BASE_H5 stay in the WebView, and any other link
 * is handed to an ACTION_VIEW intent. Page script can call wst.product(goodsId) to open
 * NewBaoMingActivity for that item.
 */
package com.cn2401.tendere.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.TitleBar;

public class MyCollection extends IActivity
{
    private WebView webview1;
    private String url;
    private String member;
    private String token;
    private String uuid;
    private TitleBar mycoll_Title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection);
        // These values are read once here, and each init call reuses them. Preferences that change
        // while the activity is alive are not picked up.
        member = PrefUtils.getString(MyApplication.context, "member2", ""); //用户id
        token = PrefUtils.getString(MyApplication.context, "token2", "");   //token
        uuid = PrefUtils.getString(MyApplication.context, "uuid2", ""); //uuid
        mycoll_Title = (TitleBar) findViewById(R.id.mycoll_Title);
        webview1 = (WebView) findViewById(R.id.web2);
        mycoll_Title.setTitle(getString(R.string.mycollection));
        mycoll_Title.setTitleSize(24);
        mycoll_Title.setLeftTextListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = webview1.getSettings();
        settings.setJavaScriptEnabled(true);
        // Exposes this activity to page script under the name "wst". On Android 4.2 and later,
        // only methods annotated with @JavascriptInterface, here product, can be called.
        webview1.addJavascriptInterface(this,"wst");
        // onResume also calls init, so the first time the screen is shown the URL is loaded a
        // second time.
        init();
    }

    private void init()
    {
        // For example, member "12", token "t" and uuid "u" give BASE_H5 +
        // "my_collection.html?member=12&token=t&uuid=u".
        url = UrlUtils.BASE_H5 +"my_collection.html?member="+member+"&token="+token+ "&uuid=" +uuid;
        webview1.loadUrl(url);
        webview1.setWebViewClient(new WebViewClient()
        {
            /**
             * 在这里拦截页面链接
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true stops the WebView's own navigation, so pages under BASE_H5 are
                // loaded here explicitly instead.
                if (url != null && url.startsWith(UrlUtils.BASE_H5))
                {
                    view.loadUrl(url);
                    return true;
                }
                if (url != null)
                {
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // If no app handles the link, it is only logged. true is still returned,
                        // so the WebView stays on the current page.
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    @JavascriptInterface
    public void product(final String  goodsId)
    {
        // Bridge calls arrive off the main thread, so the activity start is posted to the UI
        // thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                Intent intent = new Intent(MyCollection.this, NewBaoMingActivity.class);
                intent.putExtra("goodsId",goodsId);
                startActivity(intent);
            }
        });

    }


    /**
     * Returns true only when a connectivity service exists, an active network exists, and it
     * reports connected with state CONNECTED. Otherwise it returns false.
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();
            if (netWorkInfo != null && netWorkInfo.isConnected()) {
                if (netWorkInfo.getState() == android.net.NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }
}

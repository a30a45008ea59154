/*
 * Shows a web page listing the member's collection inside a WebView and lets that page open a
 * product screen through a JavaScript bridge. Login values are read from preferences when the view
 * is created. The page is loaded only when a TabSelectedEvent with position 2 arrives over
 * EventBus, and each such event loads it again. The page calls product on the object registered as
 * "wst", which hops to the UI thread and starts NewBaoMingActivity with the goods id.
 */
package com.cn2401.tendere.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn2401.tendere.R;
import com.cn2401.tendere.toolutils.PrefUtils;
import com.cn2401.tendere.ui.Event.TabSelectedEvent;
import com.cn2401.tendere.ui.activity.NewBaoMingActivity;
import com.cn2401.tendere.ui.base.BaseMainFragment;
import com.cn2401.tendere.ui.globol.MyApplication;
import com.cn2401.tendere.ui.utils.UrlUtils;
import com.cn2401.tendere.ui.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionFragment extends BaseMainFragment implements View.OnClickListener{
    private WebView webview1;
    /**
     * member, token and uuid are captured once per view creation, so a later login change takes
     * effect only after the view is rebuilt.
     */
    private String member,token,uuid, url;

    public static CollectionFragment newInstance() {

        Bundle args = new Bundle();

        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TitleBar mycoll_Title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is balanced by the unregister in onDestroyView, so events reach this
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.collection, container,false);
        member = PrefUtils.getString(MyApplication.context, "member2", "");
        token = PrefUtils.getString(MyApplication.context, "token2", "");
        uuid = PrefUtils.getString(MyApplication.context, "uuid2", "");
        view.findViewById(R.id.exitBtn).setOnClickListener(this);
        webview1 = (WebView)view.findViewById(R.id.web2);
        webview1.getSettings().setJavaScriptEnabled(true);
        // Exposes this fragment's @JavascriptInterface methods, such as product, to page scripts
        // under the name "wst".
        webview1.addJavascriptInterface(this, "wst");
        return view;
    }

    private void init(){
        // The credentials travel as query parameters, e.g.
        // my_collection.html?member=m1&token=t1&uuid=u1 after BASE_H5; empty strings are sent for
        // values that were never stored.
        url = UrlUtils.BASE_H5 + "my_collection.html?member="+ member +"&token="+ token +"&uuid=" + uuid;
        webview1.loadUrl(url);
        webview1.setWebViewClient(new WebViewClient() {
            //设置在webView点击打开的新链接在当前webview显示，而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }
    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        if (event.position ==2){
            init();
        }
    }
    @JavascriptInterface
    public void product(final String goodsId) {
        // Bridge calls arrive off the main thread, so the WebView is read and the activity started
        // only after posting to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The id is ignored unless the view exists and the page currently shown lies under
                // BASE_H5, so pages reached by following links cannot open the product screen.
                if (webview1 == null || !isAppPage(webview1.getUrl())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewBaoMingActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            }
        });
    }
    private static boolean isAppPage(String pageUrl) {
        return pageUrl != null && pageUrl.startsWith(UrlUtils.BASE_H5);
    }
    /**
     * Returns true only when the system reports an active network that is both connected and in
     * the CONNECTED state; a missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.exitBtn:{
                onBackPressedSupport();
                break;
            }
        }
    }
}

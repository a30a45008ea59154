/*
 * Web screen that loads either the supply or the demand H5 home page. start picks the page URL and
 * reuses WebActivity's intent extras. onCreate subscribes to the event bus and adds a search
 * button whose search type comes from the page currently loaded. Supply or demand change events
 * reload the current URL so the page shows the edit.
 */
package com.tl.demand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.demand.common.event.DemandChangeEvent;
import com.tl.demand.common.event.SupplyChangedEvent;
import com.tl.demand.common.network.Net;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 供需h5界面Activity
 */

public class MainActivity extends WebActivity {

    /**
     * Page types accepted by start(Context, int).
     */
    public static final int SUPPLY_HOME = 0;
    public static final int DEMAND_HOME = 1;

    public static void start(Context context) {
        start(context, SUPPLY_HOME);
    }

    public static void start(Context context, int type) {

        // Supply is the default, so an unknown type such as 5 still opens H5_SUPPLY.
        String url = Net.H5_SUPPLY;
        switch (type) {
            case SUPPLY_HOME:
                url = Net.H5_SUPPLY;
                break;
            case DEMAND_HOME:
                url = Net.H5_DEMAND;
                break;
            default:break;
        }
        // newIntent fills in WebActivity's extras for the URL; setClass then points the intent at
        // this subclass.
        Intent intent = newIntent(context, url, "");
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets the @Subscribe methods below receive change events.
        EventBusHelper.register(this);
        TitleBar titleBar = getTitleBar();
        if (null != titleBar) {
            titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_search) {
                @Override
                public void performAction(View titleBtn) {
                    WebView webView = getWebView();
                    if (null != webView) {
                        String url = webView.getUrl();
                        MainAppInterface mainConstact = PluginManager.get().getMainAppEntrance();
                        if (null != mainConstact) {
                            // The search type follows the loaded page: a supply.html URL gives 1
                            // and a demand.html URL gives 0. Any other URL does nothing.
                            if (url.contains("supply.html")) {
                                mainConstact.search(MainActivity.this, 1);
                            } else if (url.contains("demand.html")) {
                                mainConstact.search(MainActivity.this, 0);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread and reloads whatever URL is currently shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DemandChangeEvent event) {
        loadCurrentUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SupplyChangedEvent event) {
        loadCurrentUrl();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int what, Bundle data) {

    }
}

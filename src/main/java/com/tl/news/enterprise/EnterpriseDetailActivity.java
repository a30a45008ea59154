/*
 * Web page for one enterprise that also handles claiming it. startWithId builds the page url from
 * NewsApi.enterpriseUrl, and startWithUrl launches this activity with that url. onCreate pulls the
 * enterprise id back out of the url's id query parameter and registers on the event bus. When a
 * ViewEvent arrives for the same id, onEvent opens a payment dialog and reloads the page after a
 * successful claim or an error.
 */
package com.tl.news.enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.ViewEvent;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;
import com.tl.libpay.ui.PayController;
import com.tl.libpay.ui.PayController2;
import com.tl.news.api.NewsApi;

import org.greenrobot.eventbus.Subscribe;

public class EnterpriseDetailActivity extends WebActivity {
    /**
     * Stays 0 when the url has no numeric id parameter.
     */
    private long enterpriseId;

    public static void startWithId(Context context, long id) {
        String url = String.format(NewsApi.enterpriseUrl, id);
        startWithUrl(context, url);
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = WebActivity.createIntent(context, url, null);
        intent.setClass(context, EnterpriseDetailActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jsonStr = getIntent().getStringExtra("url");
        // The id comes from the url's query string; for example, a url ending in ?id=42 gives 42.
        String cid = Uri.parse(jsonStr).getQueryParameter("id");
        if (MoneyCalculator.isNumeric(cid)) {
            enterpriseId = MoneyCalculator.toLong(cid);
        }
        EventBusHelper.register(this);
    }

    @Subscribe
    public void onEvent(ViewEvent event) {
        // Events whose userId differs from this page's enterprise id are ignored.
        if (enterpriseId == event.userId) {
            PayController2 payController2 = new PayController2(this);
            payController2.setupProductType19(event.price, String.valueOf(enterpriseId));
            payController2.setStepListener(new PayController.PayStepListener() {
                // On success the claim is reported and the page is reloaded so that it shows the
                // new state.
                @Override public void onStep(int step) {
                    CommonUtils.showToast("已认领");
                    EnterpriseDetailActivity.this.refreshPage();
                }

                @Override public void onStepFailed(int step, String msg, String details) {
                    CommonUtils.showToast("认领失败");
                }

                // An error is reported as an expired page, and the page is reloaded; a plain
                // failure only shows a toast.
                @Override public void onStepError(int step, String msg, String details) {
                    CommonUtils.showToast("页面已过期");
                    EnterpriseDetailActivity.this.refreshPage();
                }
            });
            payController2.showDialog(event.view, true, true, false, false);
        }
    }
}

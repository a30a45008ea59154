/*
 * Hosts the spot-contract web page in a fragment, plus a filter drawer controller that reloads the
 * page with a category parameter. start opens the screen only when UserManager.checkLogin returns
 * false.
 */
package com.tl.cn2401.order.buyer.spot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.web_tbs.WebViewFragmentFactory;

/**
 * 现货交易 交易明细
 */
public class SpotTransactionActivity extends BaseFragmentActivity {
    WebViewFragmentFactory webFragment;
    private SpotFilterController filterController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_spot_transaction);

        setTitle(R.string.contract_deal);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment first loads the unfiltered contract URL. loadContract later reloads it with
        // a filter.
        webFragment = WebViewFragmentFactory.newInstance(Net.H5_CONTRACT);
        transaction.replace(R.id.contentLayout, webFragment, tag);
        transaction.commitAllowingStateLoss();

        // Created after setContentView because the controller looks up the drawer and filter views
        // in this layout.
        filterController = new SpotFilterController(this);
    }

    public static void start(Context mContext) {
        //判断用户是否登录
        if (UserManager.checkLogin(mContext)) {
            return;
        }
        mContext.startActivity(new Intent(mContext, SpotTransactionActivity.class));
    }


    /**
     * Builds the URL for a category. For example, 1444 gives the base URL plus "?pid=1444", while
     * SpotFilterController.ALL loads the base URL unchanged.
     */
    public void loadContract(int industryId) {
        String url = Net.H5_CONTRACT;
        if (industryId != SpotFilterController.ALL) {
            url += "?pid=" + industryId;
        }
        webFragment.loadUrl(url);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFragmentTrigger(int code, Bundle argument) {
    }

}

/*
 * Shows a web page inside a TbsWebFragment under a given title. start packs the url and the title
 * into the intent. onCreate sets the layout, puts the title on the title bar and places the
 * fragment into web_container.
 */
package com.tl.cn2401.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.web_tbs.TbsWebFragment;

/**
 * Description:搜索详情页
 */

public class SearchDetailActivity extends BaseFragmentActivity {

    public static void start(
            Context fromActivity,
            String linkUrl,
            String title) {
        fromActivity.startActivity(
                new Intent(fromActivity, SearchDetailActivity.class)
                        .putExtra("url", linkUrl)
                        .putExtra("title", title)

        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_detail);

        setupWebFragment();
    }

    private void setupWebFragment() {
        getTitleBar().setTitle(getIntent().getStringExtra("title"));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        TbsWebFragment fragment = TbsWebFragment.newInstance(getIntent().getStringExtra("url"));
        // replace swaps out anything already in the container, so recreating the activity installs
        // a fresh fragment for the same url.
        transaction.replace(R.id.web_container, fragment, "SDA");
        // Allowing state loss avoids an exception if the state has already been saved, at the cost
        // of possibly dropping this transaction.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int what, Bundle args) {

    }
}

/*
 * Hosts two tabs over one content area: tab 0 shows BrowsedFragment and tab 1 shows
 * BrowseFragment. Checking a radio button switches tabs in one transaction that hides the other
 * fragment and shows the chosen one, creating it on first use. Each fragment and its loaded list
 * therefore lives on while the activity does. The selected tab index is written under "cFragment"
 * and read back in onCreate.
 */
package com.tl.cn2401.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

/**
 * 浏览记录界面
 */
public class BrowseRecordsActivity extends BaseFragmentActivity {
    /**
     * Index of the visible tab: 1 selects BrowseFragment, and any other value, including one
     * restored from state, selects BrowsedFragment in onCreate.
     */
    private int currentTab = 0;
    private BrowsedFragment browsedFragment;
    private BrowseFragment browseFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, BrowseRecordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_browse_records);
        setTitle(getString(R.string.browse_records));

        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.browseRecordsRGroup);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.browsedRBtn) {
                    showBrowsedFragment();
                } else if(checkedId == R.id.browseRBtn) {
                    showBrowseFragment();
                }
            }
        });

        if(savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("cFragment");
            browsedFragment = (BrowsedFragment) savedInstanceState.getSerializable("browsedFragment");
            browseFragment = (BrowseFragment) savedInstanceState.getSerializable("browseFragment");
        }

        // RadioGroup calls the listener registered above when the checked id changes, which is how
        // the starting fragment is shown. That is why the listener is set before this call.
        tabGroup.check(currentTab == 1 ? R.id.browseRBtn : R.id.browsedRBtn);
    }

    // 显示被浏览的记录
    private void showBrowsedFragment() {
        currentTab = 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(browseFragment != null) {
            transaction.hide(browseFragment);
        }

        if(browsedFragment == null) {
            browsedFragment = BrowsedFragment.newInstance();
            // replace also removes any fragment already placed in contentLayout before adding this
            // one.
            transaction.replace(R.id.contentLayout, browsedFragment, "browsedFragment");
        } else {
            transaction.show(browsedFragment);
        }

        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    // 显示浏览的记录
    private void showBrowseFragment() {
        currentTab = 1;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(browsedFragment != null) {
            transaction.hide(browsedFragment);
        }

        if(browseFragment == null) {
            browseFragment = BrowseFragment.newInstance();
            transaction.add(R.id.contentLayout, browseFragment, "browseFragment");
        } else {
            transaction.show(browseFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt("cFragment", currentTab);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFragmentTrigger(int id, Bundle info) {

    }
}

/*
 * Hosts a single ContractListFragment in its "my contracts" mode inside contentLayout, under a
 * fixed title.
 */
package com.tl.contract.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.contract.R;

/**
 * 我的合约列表
 */

public class MyContractListActivity extends BaseFragmentActivity{
    /**
     * Launches the screen from any Context with no extras, since the fragment's factory method
     * fixes the list type.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, MyContractListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_contract_list);
        setTitle("合约交易");

        // replace runs on every onCreate, so a recreated activity swaps in a new fragment, which
        // then loads its list again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ContractListFragment fragment = ContractListFragment.newMyInstance();

        if (fragment != null) {
            transaction.replace(R.id.contentLayout, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFragmentTrigger(int id, Bundle bundle) {

    }
}

/*
 * Hosts one AuctionListFragment, created as a search instance with no search text, and sends taps
 * on the search button to the main app's searchAuction entry obtained through PluginManager. On
 * first creation the fragment is added into auctionFragmentLayout. After recreation onCreate only
 * looks up the fragment that the fragment manager restored.
 */
package com.tl.auction.auctioneer.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tl.auction.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

public class AuctionGoodsListActivity extends BaseFragmentActivity {
    private AuctionListFragment listFragment;

    public static void start(Context context){
        Intent intent = new Intent(context, AuctionGoodsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auction_goods_list);
        setTitle(getString(R.string.auction_goods_list));
        findViewById(R.id.searchBtn).setOnClickListener(this);
        // Adding only when there is no saved state keeps a second list fragment from being stacked
        // on top of the one the fragment manager brings back.
        if (savedInstanceState == null) {
            addListFragment();
        } else {
            listFragment = (AuctionListFragment) getSupportFragmentManager().findFragmentById(R.id.auctionFragmentLayout);
        }
    }

    private void addListFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        listFragment = AuctionListFragment.newSearchInstance(null);
        ft.add(R.id.auctionFragmentLayout,listFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchBtn) {
            MainAppInterface appInterface = PluginManager.get().getMainAppEntrance();
            // getMainAppEntrance can return null, and then the tap does nothing.
            if(appInterface != null) {
                appInterface.searchAuction(context);
            }
        }
    }

    @Override
    public void onFragmentTrigger(int what, Bundle bundle) {

    }
}

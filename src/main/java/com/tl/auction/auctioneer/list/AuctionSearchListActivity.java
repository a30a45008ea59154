/*
 * Opens a screen titled with the given search text. The screen hosts one AuctionListFragment built
 * by newSearchInstance with that same text. start passes the text in the searchContent extra, and
 * onCreate reads it before adding the fragment. After recreation the fragment is restored by the
 * fragment manager and is not added again.
 */
package com.tl.auction.auctioneer.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tl.auction.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class AuctionSearchListActivity extends BaseFragmentActivity {
    private AuctionListFragment listFragment;
    private String searchText;

    public static void start(Context context,String searchContent){
        Intent intent = new Intent(context, AuctionSearchListActivity.class);
        intent.putExtra("searchContent", searchContent);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auction_search_list);
        // If the activity was started without the extra, this is null, and both the title and the
        // fragment receive null.
        searchText = getIntent().getStringExtra("searchContent");
        setTitle(searchText);
        // Only the first creation adds the fragment; a restored state already contains it in
        // auctionFragmentLayout.
        if (savedInstanceState == null) {
            addListFragment();
        }
    }

    private void addListFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        listFragment = AuctionListFragment.newSearchInstance(searchText);
        ft.add(R.id.auctionFragmentLayout,listFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int what, Bundle bundle) {

    }
}

/*
 * Confirmation screen with two buttons: one opens customer service, the other opens the user's
 * auction list. Both buttons also finish this activity, so going back does not return here.
 */
package com.tl.auction.auctioneer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tl.auction.R;
import com.tl.auction.auctioneer.my.MyAuctionListActivity;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.service.CustomerServiceHelper;

/**
 * 发布拍卖成功
 */
public class ReleaseAuctionSuccessActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ReleaseAuctionSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_auction_success);
        findViewById(R.id.contactBtn).setOnClickListener(this);
        findViewById(R.id.finishedBtn).setOnClickListener(this);
    }

    @Override
    public void onFragmentTrigger(int event, Bundle data) {

    }

    @Override
    public void onClick(View v) {
        // This activity listens for both buttons and tells them apart by view id.
        int id = v.getId();
        if (id == R.id.contactBtn) { // 联系客服
            CustomerServiceHelper.startCustomerService(this);
            finish();
        } else if (id == R.id.finishedBtn) { // 完成
            MyAuctionListActivity.start(context);
            finish();
        }
    }
}

/*
 * Routes taps on the home page's four recommendation-menu buttons to their list screens. Spot
 * goods opens an in-app activity directly. Auction, supply and demand go through plugin entrances
 * from PluginManager, and a tap does nothing when the needed entrance is null.
 */
package com.tl.cn2401.home;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.goods.recommend.RecommendSpotListActivity;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libmanager.TenderV2Entrance;

public class RecommendMenuClickListener implements View.OnClickListener {
    private HomeFragment host;

    public RecommendMenuClickListener(HomeFragment fragment) {
        host = fragment;
        View recommendMenuLayout = fragment.getRoot().findViewById(R.id.recommendMenuLayout);
        recommendMenuLayout.findViewById(R.id.spotGoodsBtn).setOnClickListener(this);
        recommendMenuLayout.findViewById(R.id.hotAuctionBtn).setOnClickListener(this);
        recommendMenuLayout.findViewById(R.id.supplyBtn).setOnClickListener(this);
        recommendMenuLayout.findViewById(R.id.demandBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        TenderV2Entrance tenderV2Entrance;
        // The demand entrance is fetched on every click, though only the supply and demand cases
        // use it.
        DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();

        switch (v.getId()) {
            case R.id.spotGoodsBtn:
                RecommendSpotListActivity.start(host.getContext());
                break;
            case R.id.hotAuctionBtn:
                // The tender entrance is looked up only for the auction button.
                tenderV2Entrance = PluginManager.get().getTenderV2Entrance();
                if (tenderV2Entrance != null) {
                    tenderV2Entrance.entranceRecommendTenderListActivity(host.getContext());
                }
                break;
            case R.id.supplyBtn:
                if (demandEntrance != null) {
                    // Supply and demand call the same entrance method and differ only in the
                    // second argument, 2 or 3.
                    demandEntrance.entranceRecommendListActivity(host.getContext(), 2);
                }
                break;
            case R.id.demandBtn:
                if (demandEntrance != null) {
                    demandEntrance.entranceRecommendListActivity(host.getContext(), 3);
                }
                break;
        }
    }
}

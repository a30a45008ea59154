/*
 * Routes the four home menu buttons: spot goods opens an in-app list, while hot auction, supply
 * and demand go through entrances obtained from PluginManager.
 */
package com.tl.cn2401.home;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.goods.recommend.RecommendSpotListActivity;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libmanager.TenderV2Entrance;

/**
 * 导航菜单
 **/
public class RecommendMenuController implements View.OnClickListener {

    private HomeFragment2 home;

    public RecommendMenuController(HomeFragment2 fragment) {
        home = fragment;
        View v = fragment.getRoot().findViewById(R.id.recommendMenuLayout);
        v.findViewById(R.id.spotGoodsBtn).setOnClickListener(this);
        v.findViewById(R.id.hotAuctionBtn).setOnClickListener(this);
        v.findViewById(R.id.supplyBtn).setOnClickListener(this);
        v.findViewById(R.id.demandBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Entrances are fetched again on every click; when one comes back null, its button does
        // nothing.
        DemandEntrance entrance = PluginManager.get().getDemandEntrance();
        switch (v.getId()) {
            case R.id.spotGoodsBtn:
                RecommendSpotListActivity.start(home.getContext());
                break;
            case R.id.hotAuctionBtn:
                TenderV2Entrance tenderV2Entrance = PluginManager.get().getTenderV2Entrance();
                if (tenderV2Entrance != null) {
                    tenderV2Entrance.entranceRecommendTenderListActivity(home.getContext());
                }
                break;
            case R.id.supplyBtn:
                if (entrance != null) {
                    // Supply and demand open the same recommend list, told apart only by the 2 or
                    // 3 argument.
                    entrance.entranceRecommendListActivity(home.getContext(), 2);
                }
                break;
            case R.id.demandBtn:
                if (entrance != null) {
                    entrance.entranceRecommendListActivity(home.getContext(), 3);
                }
                break;
        }
    }
}

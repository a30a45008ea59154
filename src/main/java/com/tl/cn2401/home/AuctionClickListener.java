/*
 * Wires the two tiles inside the home page's auction layout to actions. A tap on the auctioneer
 * tile needs a logged-in user who is neither marketor nor operator, then opens auction publishing.
 * A tap on the bidder tile opens the auction list with no login check. Both actions go through the
 * auction entrance fetched from PluginManager.
 */
package com.tl.cn2401.home;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.PluginManager;

/**
 * 竞拍
 */
public class AuctionClickListener implements View.OnClickListener {
    private View layout;
    private HomeFragment homeFragment;

    public AuctionClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
        // The constructor must run after the fragment's root view exists, because both tiles are
        // looked up under auctionLayout through getRoot().
        this.layout = homeFragment.getRoot().findViewById(R.id.auctionLayout);
        layout.findViewById(R.id.auctioneerLayout).setOnClickListener(this);
        layout.findViewById(R.id.bidderLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auctioneerLayout:
                if(UserManager.ensureLoggedIn(homeFragment.getContext())) {
                    // 检查权限
                    if (UserManager.isMarketor() || UserManager.isOperator()) {
                        CommonUtils.showToast(homeFragment.getString(R.string.power_limited));
                        return;
                    }

                    // 发布竞拍
                    AuctionEntrance auctionEntrance = (AuctionEntrance)
                            PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
                    // The entrance is null-checked, so if getEntrance returns no auction entrance
                    // the tap does nothing.
                    if (auctionEntrance != null) {
                        auctionEntrance.releaseAuction(homeFragment.getContext());
                    }
                }

                break;
            case R.id.bidderLayout:
                // 竞拍列表
                AuctionEntrance auctionEntrance = (AuctionEntrance)
                        PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
                if (auctionEntrance != null) {
                    auctionEntrance.startAuctionList(homeFragment.getContext());
                }
                break;
        }
    }
}

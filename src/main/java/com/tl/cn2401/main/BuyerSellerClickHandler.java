/*
 * Opens the buy and sell popup for MainActivity and turns each of its menu actions into
 * navigation. Restricted users skip the popup and go straight to BuyAndSellerActivity. Goods
 * actions open GoodsFilterListActivity in different list modes, and tender and auction actions go
 * through plugin entrances from PluginManager, which may be absent. When an entrance is absent,
 * the action does nothing.
 */
package com.tl.cn2401.main;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.buyerandseller.BuyAndSellerActivity;
import com.tl.cn2401.buyerandseller.BusinessPopup;
import com.tl.cn2401.goods.filterlist.GoodsFilterListActivity;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.PluginManager;
import com.tl.libmanager.TenderEntrance;

public class BuyerSellerClickHandler implements BusinessPopup.BusinessActionListener {
    private MainActivity activity;
    /**
     * Created on the first showBuyerSellerMenu and reused after that, with this handler set once
     * as its listener.
     */
    private BusinessPopup buyerSellerDialog;

    public BuyerSellerClickHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void showBuyerSellerMenu(final View anchor) {
        if (anchor == null) return;
        // Restricted users get the same screen as the want-business menu action, without any
        // popup.
        if (UserManager.isRestricted()) {
            onWantBusiness(anchor);
            return;
        }
        // The popup is built and shown in a Runnable posted to the anchor, so it runs later on the
        // anchor's message queue, not inside this call.
        anchor.post(new Runnable() {
            @Override
            public void run() {

                if (buyerSellerDialog == null) {
                    buyerSellerDialog = new BusinessPopup(activity);
                    buyerSellerDialog.setListener(BuyerSellerClickHandler.this);
                }
                buyerSellerDialog.showAt(anchor);
            }
        });
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onSpotGoods(View view) {
        // The integer picks the list mode passed to GoodsFilterListActivity: 1 here, 2 for supply
        // and 3 for demand.
        GoodsFilterListActivity.start(activity, 1);
    }

    @Override
    public void onTender(View view) {
        // Returns at once when ensureLoggedIn reports false. A null tender entrance also leaves
        // this as a no-op.
        if (!UserManager.ensureLoggedIn(activity)) return;
        TenderEntrance entrance = PluginManager.get().getTenderEntrance();
        if (entrance != null) {
            entrance.entrance(activity, UserSession.buildLoginJson());
        }
    }

    @Override
    public void onSupply(View view) {
        GoodsFilterListActivity.start(activity, 2);
    }

    @Override
    public void onDemand(View view) {
        GoodsFilterListActivity.start(activity, 3);
    }

    @Override
    public void onWantBusiness(View view) {
        BuyAndSellerActivity.start(activity);
    }

    @Override
    public void onAuctionRelease(View view) {
        if (!UserManager.ensureLoggedIn(activity)) return;
        // Login is checked before role, so a logged-out user never sees the power_limited toast.
        if (UserManager.isMarketor() || UserManager.isOperator()) {
            CommonUtils.showToast(activity.getString(R.string.power_limited));
            return;
        }
        AuctionEntrance auctionEntrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
        if (auctionEntrance != null) {
            auctionEntrance.releaseAuction(activity);
        }
    }

    @Override
    public void onAuctionBidList(View view) {
        // Unlike releasing, listing bids has no login or role check here.
        AuctionEntrance auctionEntrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
        if (auctionEntrance != null) {
            auctionEntrance.startAuctionList(activity);
        }
    }
}

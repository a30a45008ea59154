/*
 * Handles the bottom bar's publish button and the buyer/seller dialog's choices for MainActivity.
 * A publish click on a logged-out session goes straight to the buyer/seller screen. Otherwise a
 * single BuyerSellerDialog is created lazily with this handler as its listener, then shown
 * anchored to the clicked view. The dialog callbacks open the goods filter list with modes 1 to 3,
 * open the tender plugin after a login check, or open the buyer/seller screen.
 */
package com.tl.cn2401.main;

import android.view.View;

import com.tl.cn2401.buyerandseller.BuyAndSellerActivity;
import com.tl.cn2401.buyerandseller.BuyerSellerDialog;
import com.tl.cn2401.goods.filterlist.GoodsFilterListActivity;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libmanager.PluginManager;
import com.tl.libmanager.TenderEntrance;

/**
 * 底部导航点击事件
 */
public class MainActionHandler implements BuyerSellerDialog.BuyerSellerListener {

    private MainActivity activity;
    /**
     * 买家/卖家弹窗
     */
    private BuyerSellerDialog buyerSellerDialog;

    public MainActionHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 发布点击
     */
    public void onPublishClick(final View view) {
        // The view is needed both to post the work and as the dialog's anchor, so a null view is
        // ignored.
        if (view == null) {
            return;
        }
        // Logged-out users go straight to BuyAndSellerActivity; everyone else gets the
        // buyer/seller dialog.
        if (com.tl.cn2401.user.UserSession.isLoggedOut()) {
            onBuyAndSellerClick(view);
        } else {
            // 通过 post 延后显示弹窗
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built once and reused on later clicks, and the listener is set
                    // only at creation.
                    if (buyerSellerDialog == null) {
                        buyerSellerDialog = new BuyerSellerDialog(activity);
                        buyerSellerDialog.setListener(MainActionHandler.this);//添加监听事件
                    }
                    buyerSellerDialog.show(view);//弹出去

                }
            });
        }
    }

    /**
     * Dismissal needs no handling here.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    public void onGoodsFilterFirstClick(View view) {
        // Each of the three filter callbacks passes a different mode, 1, 2 or 3, to the same
        // activity.
        GoodsFilterListActivity.start(activity, 1);
    }

    @Override
    public void onTenderClick(View view) {
        // The tender plugin opens only when ensureLoggedIn returns true and the plugin manager
        // supplies an entrance. The login JSON comes from the common-library UserSession, which is
        // a different class from the cn2401 one used for the login check.
        boolean loggedIn = com.tl.cn2401.user.UserSession.ensureLoggedIn(activity);
        if (loggedIn) {
            TenderEntrance tenderEntrance = PluginManager.get().getTenderEntrance();
            if (tenderEntrance != null) {
                tenderEntrance.entrance(activity, UserSession.buildLoginJson());

            }
        }
    }

    @Override
    public void onGoodsFilterSecondClick(View view) {
        GoodsFilterListActivity.start(activity, 2);
    }

    @Override
    public void onGoodsFilterThirdClick(View view) {
        GoodsFilterListActivity.start(activity, 3);
    }

    @Override
    public void onBuyAndSellerClick(View view) {
        BuyAndSellerActivity.start(activity);
    }
}

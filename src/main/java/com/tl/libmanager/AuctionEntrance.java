/*
 * Declares an interface extending ModuleEntrance for the auction module: void methods that take a
 * Context plus ids or a keyword, methods returning Fragment instances, and one String title
 * getter.
 */
package com.tl.libmanager;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface AuctionEntrance extends ModuleEntrance {
    void startAuctionList(Context context);

    void releaseAuction(Context context);

    void releaseAuctionDirect(Context context);

    void startSearchAuction(Context context, String keyword);

    Fragment searchAuction(String keyword);

    void startMyBidderList(Context context);

    void startMyAuctionList(Context context);

    String getAuctionGoodsListTitle(Context context);

    Fragment getAuctionGoodsListFragment(int type, String classifyId, String categoryId);

    Fragment getAuctionGoodsListFragmentForModule(String moduleId);

    void startAuctionDetail(Context context, long goodsId, String title);

    /**
     * The only void method here that takes no Context, just an event string.
     */
    void postAuctionDetailDataEvent(String event);

    void startAuctionAudit(Context context);

    void startAuctionSellerOrderDetail(Context context, long id, String orderNo);

    void startAuctionBuyerOrderDetail(Context context, long id, String orderNo);
}

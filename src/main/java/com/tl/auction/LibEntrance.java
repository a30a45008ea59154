package com.tl.auction;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tl.auction.auctioneer.ReleaseAuctionBaseInfoActivity;
import com.tl.auction.auctioneer.list.AuctionGoodsListActivity;
import com.tl.auction.auctioneer.list.AuctionListFragment;
import com.tl.auction.auctioneer.list.AuctionSearchListActivity;
import com.tl.auction.auctioneer.my.MyAuctionListActivity;
import com.tl.auction.bidder.my.MyBidderListActivity;
import com.tl.auction.common.event.AuctionDetailEvent;
import com.tl.auction.common.order.AuctionDetailActivity;
import com.tl.auction.official.AuditListActivity;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.PluginManager;

/**
 * Implements AuctionEntrance for this module; PluginManager loads it by name for Module.AUCTION.
 * Each method opens an auction screen or builds a list fragment or title for the caller.
 */
public class LibEntrance implements AuctionEntrance {

    @Override
    public void startAuctionList(Context context) {
        AuctionGoodsListActivity.start(context);
    }

    @Override
    public void releaseAuction(Context context) {
        // Releasing needs a logged-in seller; checkLogin leads to the login screen otherwise.
        if (PluginManager.get().checkLogin(context)) {
            ReleaseAuctionBaseInfoActivity.start(context);
        }
    }

    @Override
    public void releaseAuctionDirect(Context context) {
        ReleaseAuctionBaseInfoActivity.start(context);
    }

    @Override
    public void startSearchAuction(Context context, String keyword) {
        AuctionSearchListActivity.start(context, keyword);
    }

    @Override
    public Fragment searchAuction(String keyword) {
        return AuctionListFragment.newExternalSearchInstance(keyword);
    }

    @Override
    public void startMyBidderList(Context context) {
        MyBidderListActivity.start(context);
    }

    @Override
    public void startMyAuctionList(Context context) {
        MyAuctionListActivity.start(context);
    }

    @Override
    public String getAuctionGoodsListTitle(Context context) {
        return context.getString(R.string.auction_goods_list);
    }

    @Override
    public Fragment getAuctionGoodsListFragment(int type, String classifyId, String categoryId) {
        // Same rule as the supply and demand tabs: 2 lists the category in classifyId, 1 searches
        // the text in categoryId, any other type gives no tab.
        if (2 == type) {
            return AuctionListFragment.newCategoryInstance(classifyId);
        } else if (1 == type) {
            return AuctionListFragment.newSearchInstance(categoryId);
        }
        return null;
    }

    @Override
    public Fragment getAuctionGoodsListFragmentForModule(String moduleId) {
        return AuctionListFragment.newCategoryInstance(moduleId);
    }

    @Override
    public void startAuctionDetail(Context context, long goodsId, String title) {
        AuctionDetailActivity.start(context, goodsId, title);
    }

    /**
     * The H5 detail page hands its goods JSON over; AuctionDetailActivity updates its bottom
     * button from it.
     */
    @Override
    public void postAuctionDetailDataEvent(String event) {
        EventBusHelper.post(new AuctionDetailEvent(AuctionDetailEvent.Type.AUCTION_DETAIL_DATA, event));
    }

    @Override
    public void startAuctionAudit(Context context) {
        AuditListActivity.start(context);
    }

    @Override
    public void startAuctionSellerOrderDetail(Context context, long id, String orderNo) {
        com.tl.auction.auctioneer.order.OrderDetailActivity.start(context, id, orderNo);
    }

    @Override
    public void startAuctionBuyerOrderDetail(Context context, long id, String orderNo) {
        com.tl.auction.bidder.order.OrderDetailActivity.start(context, id, orderNo);
    }
}

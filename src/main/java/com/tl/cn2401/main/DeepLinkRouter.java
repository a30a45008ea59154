/*
 * Routes a deep-link Uri to a detail screen chosen by its encoded path. Each case reads its query
 * parameters and checks that ids parse as numbers with MoneyCalculator. It then opens the screen
 * directly or through a plugin entrance from PluginManager. A missing or invalid parameter, an
 * absent plugin or an unknown path makes route return without doing anything or reporting it.
 */
package com.tl.cn2401.main;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tl.cn2401.user.store.StoreDetailActivity;
import com.tl.cn2401.web.ui.ProductDetailActivity;
import com.tl.commonlibrary.tool.MoneyCalculator;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.ContractEntrance;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;

public class DeepLinkRouter {

    /**
     * 具体的路由规则
     *
     * @param context Context
     * @param uri     Uri
     */
    public static final void route(Context context, Uri uri) {
        // A switch on a null String throws NullPointerException, so a null path is rejected first.
        if (uri == null || uri.getEncodedPath() == null) return;
        // Paths must match exactly and are case-sensitive, so for example "/DemandDetail/" matches
        // no case and nothing opens.
        switch (uri.getEncodedPath()) {
            case "/DemandDetail":
                // Example: path /DemandDetail with query id=42 gives "42", which passes isLong and
                // is handed on as a String. With id=abc, or no id at all, nothing opens.
                String id = uri.getQueryParameter("id");
                if (MoneyCalculator.isLong(id)) {
                    DemandEntrance demandEntrance = (DemandEntrance) PluginManager.get().getEntrance(PluginManager.Module.DEMAND);
                    if (demandEntrance != null) {
                        demandEntrance.entranceDemandDetailById(context, id);
                    }
                }
                break;
            case "/SupplyDetail":
                String supplyId = uri.getQueryParameter("id");
                if (MoneyCalculator.isLong(supplyId)) {
                    // Supply details go through the same DEMAND module entrance as demand details.
                    DemandEntrance demandEntrance = (DemandEntrance) PluginManager.get().getEntrance(PluginManager.Module.DEMAND);
                    if (demandEntrance != null) {
                        demandEntrance.entranceSupplyDetailById(context, supplyId);
                    }
                }
                break;
            case "/ContractDetail":
                String contractId = uri.getQueryParameter("id");
                if (MoneyCalculator.isLong(contractId)) {
                    ContractEntrance contractEntrance = (ContractEntrance) PluginManager.get().getEntrance(PluginManager
                            .Module.CONTRACT);
                    if (contractEntrance != null) {
                        // The contract entrance takes the id as a long, so it is converted after
                        // validation.
                        contractEntrance.startContractDetail(context, MoneyCalculator.toLong(contractId));
                    }
                }
                break;
            case "/InformationDetail":
                String informationId = uri.getQueryParameter("id");
                String commentId = uri.getQueryParameter("commentType");
                // Both parameters must parse. A link with an id but no commentType opens nothing.
                if (MoneyCalculator.isLong(informationId) && MoneyCalculator.isInteger(commentId)) {
                    NewsEntrance newsEntrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
                    if (newsEntrance != null) {
                        newsEntrance.startNewsDetail(context, MoneyCalculator.toLong(informationId), MoneyCalculator.toInt(commentId));
                    }
                }
                break;
            case "/SpotDetail":
                String spotId = uri.getQueryParameter("id");
                if (MoneyCalculator.isLong(spotId)) {
                    ProductDetailActivity.startById(context, MoneyCalculator.toLong(spotId));
                }
                break;
            case "/StoreDetail":
                // The store is keyed by the storeUrl string, which gets only an emptiness check
                // and no numeric check.
                String storeId = uri.getQueryParameter("storeUrl");
                if (!TextUtils.isEmpty(storeId)) {
                    StoreDetailActivity.start(context, storeId);
                }
                break;
            case "/AuctionDetail":
                String auctionId = uri.getQueryParameter("id");
                // title is not validated and may be null when the link omits it; it is passed on
                // as is.
                String type = uri.getQueryParameter("title");
                if (MoneyCalculator.isLong(auctionId)) {
                    AuctionEntrance auctionEntrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module
                            .AUCTION);
                    if (auctionEntrance != null) {
                        // Unlike the other cases, the id is parsed here with Long.parseLong, not
                        // MoneyCalculator.toLong.
                        auctionEntrance.startAuctionDetail(context, Long.parseLong(auctionId), type);
                    }
                }
                break;
        }
    }
}

/*
 * Static handlers, each given the hosting WebView, that turn page requests into native actions.
 * Navigation handlers get a module entrance from PluginManager and silently do nothing when that
 * entrance is null. Data handlers pack their arguments into event objects and post them through
 * EventBusHelper. linktohtml adds the H5 base address to a relative path, picks a native screen by
 * matching page file names, and otherwise falls back to WebActivity.
 */
package com.tl.commonlibrary.ui.web;

import android.app.Activity;
import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tl.commonlibrary.event.CommentEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.NewsAuctionPayEvent;
import com.tl.commonlibrary.event.StoreDetailEvent;
import com.tl.commonlibrary.event.ViewEvent;
import com.tl.commonlibrary.event.VipEvent;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.DemandEntrance;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.NewsEntrance;
import com.tl.libmanager.PluginManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NativeJsScope {

    /**
     * Page file names that linktohtml looks for with contains in the relative path; the first
     * matching branch wins.
     */
    public final static String H5_SUPPLY_DETAIL_TAG = "supply_detail.html";
    public final static String H5_DEMAND_DETAIL_TAG = "demand_detail.html";
    public final static String H5_TENDER_PRODUCT_DETAIL_TAG = "goods_detail.html";
    public final static String H5_PRODUCT_DETAIL_TAG = "product_detail.html";
    public final static String H5_SHOP_DETAIL_TAG = "store.html";

    public final static String H5_NEWS_DETAIL_TAG = "information_detail.html";
    public final static String H5_NEWS_ENTERPRISE_DETAIL_TAG = "enterprise_detail.html";

    /**
     * 按页面类型打开对应的原生页面，其余用WebActivity打开
     */
    public static void linktohtml(WebView webView, String url) {
        // The relative path joined to the H5 base address; every branch below passes on this full
        // address.
        String ll = NetConfig.API_URL_H5 + url;

        // Checks run in this order and use substring matching, so a path containing two names goes
        // to the earlier branch; for example a path ending in product_detail.html opens the native
        // product screen.
        if (url.contains(H5_PRODUCT_DETAIL_TAG)) {
            MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
            // When the main app entrance is absent the link is dropped; it is not opened in
            // WebActivity instead.
            if (mainAppEntrance != null)
                mainAppEntrance.productDetail(webView.getContext(), ll);

        } else if (url.contains(H5_SUPPLY_DETAIL_TAG)) {
            DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
            if (demandEntrance != null)
                demandEntrance.entranceSupplyDetail(webView.getContext(), ll);

        } else if (url.contains(H5_DEMAND_DETAIL_TAG)) {
            DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
            if (demandEntrance != null)
                demandEntrance.entranceDemandDetail(webView.getContext(), ll);

        } else if (url.contains(H5_SHOP_DETAIL_TAG)) {
            MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
            if (mainAppEntrance != null)
                mainAppEntrance.shopDetail(webView.getContext(), ll);

        } else if (url.contains(H5_NEWS_DETAIL_TAG)) {
            // The news entrance is looked up by module key and cast to NewsEntrance.
            NewsEntrance entrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
            if (entrance != null)
                entrance.startNewsDetail(webView.getContext(), ll, 1);
        } else if (url.contains(H5_NEWS_ENTERPRISE_DETAIL_TAG)) {
            NewsEntrance entrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
            if (entrance != null)
                entrance.startEnterpriseDetail(webView.getContext(), ll);
        } else {
            // A path that matches none of the names opens in the generic WebActivity with the full
            // address.
            WebActivity.launch(webView.getContext(), ll);
        }

    }

    /**
     * Unlike linktohtml, the url is used as given, with no base prefix and no native routing.
     */
    public static void linktofullpath(WebView webView, String url) {
        WebActivity.launch(webView.getContext(), url);
    }

    /**
     * 跳出登陆界面
     *
     * @param webView
     */
    public static void login(WebView webView) {
        MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
        if (mainAppEntrance != null)
            mainAppEntrance.login(webView.getContext());
    }

    /**
     * 拨打电话
     *
     * @param webView
     * @param number
     */
    public static void tel(WebView webView, String number) {
        DeviceUtils.dialPhone(webView.getContext(), number);
    }


    public static void registsuccess(WebView webView, String number) {
        MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
        if (mainAppEntrance != null)
            mainAppEntrance.registerSuccess(webView.getContext(), number);
    }

    /**
     * 完善信息
     *
     * @param webView
     * @param type
     * @param enterpriseId
     */
    public static void perfectInformation(WebView webView, String type, long enterpriseId) {
        // Calls the registerSuccess overload that takes the enterprise id before the type, the
        // reverse of this method's parameter order.
        MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
        if (mainAppEntrance != null)
            mainAppEntrance.registerSuccess(webView.getContext(), enterpriseId, type);
    }


    public static void publishsupply(WebView webView) {
        DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
        if (demandEntrance != null)
            demandEntrance.entranceReleaseSupply(webView.getContext());
    }

    public static void publishdemand(WebView webView) {
        DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
        if (demandEntrance != null)
            demandEntrance.entranceReleaseDemand(webView.getContext());
    }

    public static void qq(WebView webView, String qq) {
        MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
        // The chat opens only when a main app entrance exists and its checkLogin returns true;
        // otherwise nothing happens.
        if (mainAppEntrance != null && mainAppEntrance.checkLogin(webView.getContext())) {
            CommonUtils.openQqChat(webView.getContext(), qq);
        }
    }

    /**
     * 呼叫客服
     */
    public static void service(WebView webView) {
        CommonUtils.openServiceChat(webView.getContext());
    }

    public static void buy(WebView webView, long goodsId, double price) {
        MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
        if (mainAppEntrance != null)
            mainAppEntrance.buy(webView.getContext(), goodsId, price);
    }

    /**
     * 查看企业征信
     *
     * @param webView
     * @param enterpriseId
     */
    public static void credit(WebView webView, long enterpriseId) {
        MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
        if (mainAppEntrance != null)
            mainAppEntrance.companyCreditRecord(webView.getContext(), enterpriseId);
    }

    /**
     * 跳转到卖家中心拍卖订单详情页
     */
    public static void auctionSellerOrderDetail(WebView webView, long auction_id, String sn) {
        // The auction entrance is looked up by module key; the auction id and sn are passed on
        // unchanged.
        AuctionEntrance entrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
        if (entrance != null)
            entrance.startAuctionSellerOrderDetail(webView.getContext(), auction_id, sn);
    }

    /**
     * 跳转到购买平台会员页面
     *
     * @param webView
     * @param mobile
     */
    public static void toPurchaseMembership(WebView webView, String mobile, double amount, int flag, int packageId) {
        // flag 1 selects the user-id type and any other value the mobile type, so flag 0 posts
        // VIP_FOR_MOBILE. The mobile string goes into account either way, and packageId is stored
        // in the duration field.
        VipEvent event = new VipEvent(flag == 1 ? VipEvent.Type.VIP_FOR_USERID : VipEvent.Type.VIP_FOR_MOBILE);
        event.account = mobile;
        event.amount = amount;
        event.duration = packageId;
        EventBusHelper.post(event);
    }

    /**
     * 回复框状态：1打开，其他关闭
     *
     * @param webView
     * @param state
     */
    public static void replyListState(WebView webView, int state, String nickname, String commentId) {
        // State 1 posts REPLY_OPEN and any other state REPLY_CLOSE; the nickname and comment id
        // travel in the content and targetId fields.
        CommentEvent commentEvent = new CommentEvent(state == 1 ? CommentEvent.Type.REPLY_OPEN : CommentEvent.Type.REPLY_CLOSE);
        commentEvent.content = nickname;
        commentEvent.targetId = commentId;
        EventBusHelper.post(commentEvent);
    }

    /**
     * 评论数
     *
     * @param webView
     * @param count
     */
    public static void commentCount(WebView webView, int count) {
        // Only the count field of the event is filled.
        CommentEvent commentEvent = new CommentEvent(CommentEvent.Type.COMMENT_COUNT);
        commentEvent.count = count;
        EventBusHelper.post(commentEvent);
    }

    /**
     * 跳到店铺模块
     *
     * @param webView
     * @param enterpriseId
     */
    public static void storeModule(WebView webView, String enterpriseId) {
        // The enterprise id is passed as a string here, while credit takes a long.
        MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
        if (mainAppEntrance != null)
            mainAppEntrance.startStoreDetailActivity(webView.getContext(), enterpriseId);
    }

    /**
     * 返回，关闭当前页面
     *
     * @param webView
     */
    public static void goBack(WebView webView) {
        Context context = webView.getContext();
        // Only an Activity context can be finished; any other context is ignored.
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 店铺详情页参数发送
     */
    public static void storeDetailsParam(WebView webView, String urlString) {
        try {
            // Percent-encoding is decoded before posting, for example a+b%3D1 becomes "a b=1"; if
            // the charset is unsupported the stack trace is printed and the still-encoded string
            // is posted.
            urlString = URLDecoder.decode(urlString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        EventBusHelper.post(new StoreDetailEvent(urlString));
    }

    /**
     * 供求详情
     *
     * @param webView
     * @param id
     * @param flag
     */
    public static void toSupplyOrDemand(WebView webView, String id, int flag) {
        // flag 1 opens the supply detail and 2 the demand detail by id; any other flag does
        // nothing. The whole if-else chain is the body of the null check.
        DemandEntrance demandEntrance = PluginManager.get().getDemandEntrance();
        if (demandEntrance != null)
            if (flag == 1) {//供应
                demandEntrance.entranceSupplyDetailById(webView.getContext(), id);
            } else if (flag == 2) {//求购
                demandEntrance.entranceDemandDetailById(webView.getContext(), id);
            }
    }

    /**
     * 推荐状态改变
     * @param webView
     * @param flag
     */
    public static void newsRecommendStatusChanged(WebView webView, int flag) {
        // The flag is handed straight to the news module, which posts the change event.
        NewsEntrance entrance = (NewsEntrance) PluginManager.get().getEntrance(PluginManager.Module.NEWS);
        if (entrance != null)
            entrance.postNewsRecommendStatusChangedEvent(flag);
    }

    public static void auctionDetail(WebView webView,String content){
        try {
            // Decoded the same way as in storeDetailsParam, then handed to the auction module as
            // event data.
            content = URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AuctionEntrance entrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
        if (entrance != null)
            entrance.postAuctionDetailDataEvent(content);
    }

    /**
     * 企业认领
     * @param webView
     * @param enterprise_id
     * @param open_price
     */
    public static void enterpriseClaim(WebView webView, long enterprise_id, double open_price){
        // The event carries the WebView itself along with the enterprise id and opening price.
        EventBusHelper.post(new ViewEvent(enterprise_id,open_price,webView));
    }

    /**
     * 拍卖支付
     * @param webView
     * @param order_id
     * @param amount
     */
    public static void auctionPayment(WebView webView,long order_id,double amount){
        // The order id and amount are posted as given, with no module lookup.
        EventBusHelper.post(new NewsAuctionPayEvent(order_id,amount));
    }


}

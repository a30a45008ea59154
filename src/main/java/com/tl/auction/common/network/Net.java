/*
 * Static request layer for the auction features: file uploads, image deletion, publishing and
 * listing auctions, audits, bids, the order flow and location lookup. Most methods put their
 * request fields into a HashMap and wrap it with one of the inherited BaseNet helpers
 * (getDataParam for string maps, getDataParamObject for object maps, getDataParamBody for a bean).
 * They then get a Call from the shared static service, enqueue it with a RequestCallBack that
 * passes the outcome to the caller's RequestListener, and return the Call so the caller can cancel
 * it. The static service field is the only shared state, and onDestroy replaces it. A few methods
 * return null instead of a Call when input is rejected or a selector value is not handled, so
 * callers must check the result.
 */
package com.tl.auction.common.network;

import retrofit2.Call;

import android.text.TextUtils;

import com.tl.auction.official.AuditRequestBean;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.AuctionAuditBean;
import com.tl.commonlibrary.ui.beans.AuctionOrder;
import com.tl.commonlibrary.ui.beans.AuctionRequestBean;
import com.tl.commonlibrary.ui.beans.BidHistoryBean;
import com.tl.commonlibrary.ui.beans.FileBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.beans.FreePubGoodsEndDateBean;
import com.tl.commonlibrary.ui.beans.GoodsAuctionBean;
import com.tl.commonlibrary.ui.beans.GoodsBidBean;
import com.tl.commonlibrary.ui.beans.OrderStatusBean;
import com.tl.commonlibrary.ui.beans.PoundBean;
import com.tl.commonlibrary.ui.beans.ProvinceAndCityBean;
import com.tl.commonlibrary.ui.session.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no instance state; every member is static and uses the service field as it is when the
 * method runs.
 */
public class Net extends BaseNet {

    /**
     * Built once at class load from NetManager and left non-final so onDestroy can swap it; each
     * request method reads it afresh, so a swap affects only requests started afterwards.
     */
    private static AuctionInterfaceService service =
            NetManager.get().create(AuctionInterfaceService.class);

    //=================================================================================
    //  URL
    //=================================================================================

    public static final String H5_SUPPLY = NetConfig.API_URL_H5+"supply.html";
    public static final String H5_DEMAND = NetConfig.API_URL_H5+"demand.html";
    /**
     * The placeholder is %1$d, so String.format must be given an integer, e.g. 2 gives
     * "protocol.html?protocol=2"; passing a String throws IllegalFormatConversionException.
     */
    public static final String H5_AUCTION_AGREEMENT = NetConfig.API_URL_H5 + "protocol.html?protocol=%1$d";
    //参数方式：id=xxxx
    public static final String H5_AUCTION_DETAIL = NetConfig.API_URL_H5 + "cargo_particulars.html?id=%1$s";

    /**
     * Sends the file as one multipart part plus the type/businessId parameters and a "fileUpload"
     * text part; returns null and sends nothing when the file is unusable.
     */
    public static Call upload(
            File file, int type, String businessId,
            RequestListener<BaseBean<FileUploadBean>> listener) {

        // The null test runs first, so getName is never called on null; an empty name is also
        // rejected because createFormData needs a filename for the part.
        if(file == null || TextUtils.isEmpty(file.getName())){
            return null;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(type));
        param.put("businessId", businessId);

        RequestBody file_body = RequestBody.create(MediaType.parse("multipart/form-data"), file); //表单类型
        // The server-side field name is "aFile", and the part keeps the local file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), file_body);
        // A separate text part whose whole content is the literal "fileUpload", sent next to the
        // wrapped parameters and the file part.
        RequestBody methodBody = RequestBody.create(MediaType.parse("multipart/form-data"), "fileUpload");

        Call call = service.upload(getDataParam(param), methodBody, body);
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 可以关联不同业务单独的图片
     * @param id
     * @param type
     * @param listener
     * @return
     */
    public static Call deleteImg(
            String id, long businessId, int type, RequestListener<BaseBean> listener) {
        // The long businessId is turned into text, e.g. 42L becomes "42"; the String overload
        // below sends it as given, so a null there goes into the map as a null value.
        HashMap<String, String> param = new HashMap<>();
        param.put("resourceId", id);
        param.put("businessId", String.valueOf(businessId));
        param.put("type", String.valueOf(type));

        Call call = service.deleteImg(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 可以关联不同业务单独的图片
     * @param id
     * @param type
     * @param listener
     * @return
     */
    public static Call deleteImg(
            String id, String businessId, int type, RequestListener<BaseBean> listener) {
        // Same request as the long overload, for callers that already hold businessId as text.
        HashMap<String, String> param = new HashMap<>();
        param.put("resourceId", id);
        param.put("businessId", businessId);
        param.put("type", String.valueOf(type));

        Call call = service.deleteImg(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    public static Call releaseAuction(
            AuctionRequestBean bean, RequestListener<BaseBean> listener) {
        // Values keep their own types because the map is Object-valued and goes through
        // getDataParamObject rather than getDataParam.
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", bean.getType());
        param.put("categoryId", bean.categoryId);
        param.put("productName", bean.productName);
        param.put("quantity", bean.quantity);
        param.put("provinceId", bean.provinceId);
        param.put("cityId", bean.cityId);
        param.put("imgPath", bean.imgPath);
        param.put("resourceId", bean.resourceId);
        param.put("videoPath", bean.videoPath);
        // A cautionMoney of 0 or below leaves the key out of the request entirely instead of
        // sending 0.
        if(bean.cautionMoney > 0) {
            param.put("cautionMoney", bean.cautionMoney);
        }

        Call call = service.releaseAuction(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    public static Call goodsAuctionList(
            int searchType, String searchStr, String categoryIds, int pageNum, RequestListener<BaseBean<PageBean<List<GoodsAuctionBean>>>> listener) {
        // Dispatches on searchType: 4 is the keyword search on the auctionList endpoint, 2 is the
        // category listing and 1 is the global search. Any other value, e.g. 3, returns null and
        // sends no request.
        if(searchType == 4) {
            return goodsAuctionListForSearch(searchStr, pageNum, listener);
        } else if(searchType == 2) {
            return goodsAuctionListForCategory(categoryIds, pageNum, listener);
        } else if(searchType == 1) {
            return goodsAuctionListForSearchGlobal(searchStr, pageNum, listener);
        }
        return null;
    }

    public static Call myAuctionList(
            int myAuctionType,
            int pageNum, RequestListener<BaseBean<PageBean<List<GoodsAuctionBean>>>> listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum);
        // type is fixed at 3 here, as in the other auction list, detail and audit requests; only
        // bidHistoryList sends 1.
        param.put("type", 3);
        param.put("myAuctionType", myAuctionType);

        Call call = service.auctionList(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    public static Call auditList(
            String searchStr, int pageNum, RequestListener<BaseBean<PageBean<List<AuctionAuditBean>>>> listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum);
        // searchStr is put as given, so a null search goes into the map as a null value.
        param.put("searchStr", searchStr);

        Call call = service.auditList(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    public static Call goodsAuctionListForSearch(
            String searchStr, int pageNum, RequestListener<BaseBean<PageBean<List<GoodsAuctionBean>>>> listener) {
        // Uses the same auctionList endpoint as myAuctionList but sends memberId and searchStr in
        // place of myAuctionType.
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum);
        param.put("type", 3);
        param.put("memberId", Long.MIN_VALUE); //非法id
        param.put("searchStr", searchStr);

        Call call = service.auctionList(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * searchType = 6
     * @param searchContent
     * @param pageNum
     * @param listener
     * @return
     */
    public static Call goodsAuctionListForSearchGlobal(
            String searchContent, int pageNum, RequestListener<BaseBean<PageBean<List<GoodsAuctionBean>>>> listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum);
        // Shares the goodsAuctionListForSearch endpoint and searchType 6 with the category
        // listing; the two differ only in which filter key they add.
        param.put("searchType", 6);
        // A null searchContent is left out of the map rather than sent as null.
        if(searchContent != null) {
            param.put("searchContent", searchContent);
        }

        Call call = service.goodsAuctionListForSearch(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * searchType = 6
     *
     * @param categoryIds
     * @param pageNum
     * @param listener
     * @return
     */
    public static Call goodsAuctionListForCategory(
            String categoryIds, int pageNum, RequestListener<BaseBean<PageBean<List<GoodsAuctionBean>>>> listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum);
        param.put("searchType", 6);
        // Unlike the global search, categoryIds is added even when null.
        param.put("categoryIds", categoryIds);

        Call call = service.goodsAuctionListForSearch(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 竞价详情
     * @param id
     * @param listener
     * @return
     */
    public static Call auctionDetail(long id, RequestListener<BaseBean<GoodsAuctionBean>> listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", 3);
        param.put("id", id);
        // The only request here that also carries AppEnv.signatureHash, under the key appCode.
        param.put("appCode", AppEnv.signatureHash);

        Call call = service.auctionDetail(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    public static Call auctionAudit(AuditRequestBean bean, RequestListener<BaseBean> listener) {
        // The bean itself is wrapped by getDataParamBody, so no HashMap is built and the bean's
        // own fields decide what is sent.
        Call call = service.auctionAudit(getDataParamBody(bean));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    public static Call auctionAuditGarbage(long id, RequestListener<BaseBean> listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", id);
        // Same id/type pair as auctionDetail, but without appCode.
        param.put("type", 3);

        Call call = service.auctionAuditGarbage(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    public static Call myBidList(
            int offerType,
            int pageNum, RequestListener<BaseBean<PageBean<List<GoodsBidBean>>>> listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum);
        param.put("type", 3);
        param.put("offerType", offerType);
        // The current user id is read when this method runs, so a later change of session does not
        // alter a request already built.
        param.put("offerMemberId", UserSession.getCurrentUserId());

        Call call = service.myBidList(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 竞价历史
     * @param productId
     * @param listener
     * @return
     */
    public static Call bidHistoryList(
            long productId,
            RequestListener<BaseBean<List<BidHistoryBean>>> listener) {
        HashMap<String, Object> param = new HashMap<>();
        // type is 1 here, not the 3 used by the auction list and detail requests.
        param.put("type", 1);
        param.put("productId", productId);

        Call call = service.bidHistoryList(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 出价
     * @param productId
     * @param offerPrice
     * @param listener
     * @return
     */
    public static Call bidOffer(
            long productId, double offerPrice, RequestListener<BaseBean> listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("productId", productId);
        // The price goes in as a boxed Double through the Object map; no rounding or range check
        // happens here.
        param.put("offerPrice", offerPrice);

        Call call = service.bidOffer(getDataParamObject(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 买家订单详情
     * @param orderId
     * @param listener
     * @return
     */
    public static Call buyerOrderDetail(long orderId, RequestListener<BaseBean<AuctionOrder>> listener) {
        HashMap<String, String> param = new HashMap<>();
        // Buyer and seller detail send the same single "id" field and differ only in the service
        // method called.
        param.put("id", String.valueOf(orderId));

        Call call = service.buyerOrderDetail(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 卖家订单详情
     * @param orderId
     * @param listener
     * @return
     */
    public static Call sellerOrderDetail(long orderId, RequestListener<BaseBean<AuctionOrder>> listener) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", String.valueOf(orderId));

        Call call = service.sellerOrderDetail(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    public static Call checkPoundInfo(long orderId, RequestListener<BaseBean<PoundBean>> listener) {
        HashMap<String, String> param = new HashMap<>();
        // Order-related requests from here on send the order as "orderId" text, e.g. 1001L becomes
        // "1001".
        param.put("orderId", String.valueOf(orderId));

        Call call = service.checkPound(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * The path value chooses the upload endpoint; the file checks and multipart parts mirror
     * upload, with orderId as the only wrapped parameter.
     */
    public static Call orderFileUpload(File file, long orderId, int path, RequestListener<BaseBean<FileBean>> listener) {
        if(file == null || TextUtils.isEmpty(file.getName())){
            return null;
        }
        Call call = null;

        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", String.valueOf(orderId));

        RequestBody file_body = RequestBody.create(MediaType.parse("multipart/form-data"), file); //表单类型
        MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", file.getName(), file_body);
        RequestBody methodBody = RequestBody.create(MediaType.parse("multipart/form-data"), "fileUpload");

        // Only path 1 (the pound upload) is handled; for any other value call stays null even
        // though the multipart parts were already built.
        if(path == 1) {
            call = service.poundUpload(getDataParam(param), methodBody, body);
        }

        // Guards the enqueue so an unhandled path returns null without sending anything or calling
        // the listener.
        if(call != null) {
            call.enqueue(new RequestCallBack<>(listener));
        }
        return call;
    }

    public static Call sellerPoundConfirm(long orderId, double goodsWeight, double tradePrice, RequestListener<BaseBean> listener) {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", String.valueOf(orderId));
        // String.valueOf on a double always keeps a decimal part, e.g. 3.0 is sent as "3.0" and
        // 12.5 as "12.5".
        param.put("goodsWeight", String.valueOf(goodsWeight));
        // A negative tradePrice, e.g. -1, leaves the field out; 0 is still sent as "0.0".
        if(tradePrice >= 0) { //选填
            param.put("tradePrice", String.valueOf(tradePrice));
        }

        Call call = service.sellerPoundConfirm(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * @param orderId
     * @param listener
     * @return
     */
    public static Call orderFileDelete(String fileId, long orderId, RequestListener<BaseBean> listener) {
        HashMap<String, String> param = new HashMap<>();
        // fileId goes under the key "id", next to the order id it belongs to.
        param.put("id", fileId);
        param.put("orderId", String.valueOf(orderId));

        Call call = service.orderFileDelete(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 卖家 发货
     * @param orderId
     * @param listener
     * @return
     */
    public static Call deliver(long orderId, RequestListener<BaseBean> listener) {
        HashMap<String, String> param = new HashMap<>();
        // Deliver, confirmReceive, marketConfirmPound and findOrderStatus each send only orderId;
        // which order step runs depends only on the service method called.
        param.put("orderId", String.valueOf(orderId));

        Call call = service.deliver(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 买家 确认收货
     * @param orderId
     * @param listener
     * @return
     */
    public static Call confirmReceive(long orderId, RequestListener<BaseBean> listener) {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", String.valueOf(orderId));

        Call call = service.confirmReceive(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 市场方 确认磅单
     * @param listener
     * @return
     */
    public static Call marketConfirmPound(long orderId, RequestListener<BaseBean> listener) {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", String.valueOf(orderId));

        Call call = service.marketConfirmPound(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 订单状态
     * @param orderId
     * @param listener
     * @return
     */
    public static Call findOrderStatus(long orderId, RequestListener<BaseBean<OrderStatusBean>> listener) {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", String.valueOf(orderId));

        Call call = service.findOrderStatus(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 免费挂牌商品截止日期
     * @param listener
     * @return
     */
    public static Call queryFreePubGoodsEndDate(RequestListener<BaseBean<FreePubGoodsEndDateBean>> listener) {
        // Uses the no-argument getDataParamObject because this request has no fields of its own.
        Call call = service.queryFreePubGoodsEndDate(getDataParamObject());
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 根据经纬度查询所在省市（LocationUtil.getSavedLocation() 的 {纬度, 经度}）
     */
    public static Call getAreaByGps(String latitude, String longitude, RequestListener<BaseBean<ProvinceAndCityBean>> listener) {
        HashMap<String, String> param = new HashMap<>();
        // Both coordinates are passed through as the caller's strings, with no parsing or format
        // check.
        param.put("latitude", latitude);
        param.put("longitude", longitude);
        Call call = service.getAreaByGps(getDataParam(param));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * Recreates the service, so request methods still work after this has run.
     */
    public static void onDestroy() {
        // Calls already enqueued keep the Call objects they were given; only requests started
        // after this line use the new instance from NetManager.
        service = NetManager.get().create(AuctionInterfaceService.class);
    }

}

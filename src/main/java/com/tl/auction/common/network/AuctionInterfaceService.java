/*
 * Declares the auction server's HTTP API for Retrofit: auditing pending listings, publishing,
 * listing, searching and bidding on goods, order details, pound upload, check and confirmation,
 * shipping, receipt, order-file deletion, the free-publishing end date and area lookup by GPS.
 * Apart from upload and poundUpload, which are multipart requests carrying the data string, a
 * description body and the file part, each method is a form-encoded POST with one field named by
 * DATA, whose string the caller prepares. Replies are wrapped in BaseBean, with PageBean around
 * paged lists; bidHistoryList returns its list unpaged.
 */
package com.tl.auction.common.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.AuctionAuditBean;
import com.tl.commonlibrary.ui.beans.AuctionOrder;
import com.tl.commonlibrary.ui.beans.BidHistoryBean;
import com.tl.commonlibrary.ui.beans.FileBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.beans.FreePubGoodsEndDateBean;
import com.tl.commonlibrary.ui.beans.GoodsAuctionBean;
import com.tl.commonlibrary.ui.beans.GoodsBidBean;
import com.tl.commonlibrary.ui.beans.OrderStatusBean;
import com.tl.commonlibrary.ui.beans.PoundBean;
import com.tl.commonlibrary.ui.beans.ProvinceAndCityBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Each method returns an unexecuted Retrofit Call; nothing is sent until the caller enqueues or
 * executes it, and one Call object can run only once.
 */
public interface AuctionInterfaceService {
    /**
     * Name of the form field or part that carries the payload in every endpoint, so changing it
     * renames the wire field for all calls at once.
     */
    String DATA = "data";

    /**
     * Paths are relative and resolve against the base URL of the Retrofit instance that builds
     * this interface; auctionList and myBidList post to the same productList.do but parse the
     * reply into different bean types, so which list comes back depends on the payload while the
     * declared type only fixes the parsing.
     */
    @FormUrlEncoded
    @POST(value = "shop/productInfo/waitAuditingAuctionList.do")
    Call<BaseBean<PageBean<List<AuctionAuditBean>>>> auditList(@Field(DATA) String data);
    //待审核列表

    @FormUrlEncoded
    @POST(value = "shop/productInfo/assessAuctionProduct.do")
    Call<BaseBean> auctionAudit(@Field(DATA) String data);
    //审核通过

    @FormUrlEncoded
    @POST(value = "shop/productInfo/delProductInfo.do")
    Call<BaseBean> auctionAuditGarbage(@Field(DATA) String data);
    //审核不过处理垃圾

    @FormUrlEncoded
    @POST(value = "shop/productInfo/addProductInfo.do")
    Call<BaseBean> releaseAuction(@Field(DATA) String data);
    //发布竞买

    @POST(value = "shop/file/upload.do")
    @Multipart
    Call<BaseBean<FileUploadBean>> upload(@Part(DATA) String data,
                                          @Part(value = "description") RequestBody body, @Part MultipartBody.Part file);
    //上传文件

    @FormUrlEncoded
    @POST(value = "shop/file/deleteImg.do")
    Call<BaseBean> deleteImg(@Field(DATA) String data);
    //文件删除

    @FormUrlEncoded
    @POST(value = "shop/productInfo/productList.do")
    Call<BaseBean<PageBean<List<GoodsAuctionBean>>>> auctionList(@Field(DATA) String data);
    //竞拍列表

    @FormUrlEncoded
    @POST(value = "shop/productInfo/productDetail.do")
    Call<BaseBean<GoodsAuctionBean>> auctionDetail(@Field(DATA) String data);
    //竞拍详情

    @FormUrlEncoded
    @POST(value = "shop/productInfo/auctionBid.do")
    Call<BaseBean> bidOffer(@Field(DATA) String data);
    //竞拍出价

    @FormUrlEncoded
    @POST(value = "shop/home/search.do")
    Call<BaseBean<PageBean<List<GoodsAuctionBean>>>> goodsAuctionListForSearch(@Field(DATA) String data);
    //搜索（竞拍商品）


    @FormUrlEncoded
    @POST(value = "shop/productInfo/findOfferList.do")
    Call<BaseBean<List<BidHistoryBean>>> bidHistoryList(@Field(DATA) String data);
    //竞拍历史列表

    @FormUrlEncoded
    @POST(value = "shop/productInfo/productList.do")
    Call<BaseBean<PageBean<List<GoodsBidBean>>>> myBidList(@Field(DATA) String data);
    //我的竞拍(列表)

    @FormUrlEncoded
    @POST(value = "shop/order/findById.do")
    Call<BaseBean<AuctionOrder>> buyerOrderDetail(@Field(DATA) String data);
    //买家订单详情

    @FormUrlEncoded
    @POST(value = "shop/order/sellerDetail.do")
    Call<BaseBean<AuctionOrder>> sellerOrderDetail(@Field(DATA) String data);
    //卖家订单详情

    @POST(value = "shop/order/bangdanUpload.do")
    @Multipart
    Call<BaseBean<FileBean>> poundUpload(@Part(DATA) String data,
                                         @Part(value = "description") RequestBody body, @Part MultipartBody.Part file);
    //榜单上传

    @FormUrlEncoded
    @POST(value = "shop/poundSingle/confirm.do")
    Call<BaseBean> marketConfirmPound(@Field(DATA) String data);
    //市场确认订单

    @FormUrlEncoded
    @POST(value = "shop/order/confirmUpload.do")
    Call<BaseBean> sellerPoundConfirm(@Field(DATA) String data);
    //卖家确认榜单

    @FormUrlEncoded
    @POST(value = "shop/order/banddanUpdate.do")
    Call<BaseBean<PoundBean>> checkPound(@Field(DATA) String data);
    //检查榜单
    @FormUrlEncoded
    @POST(value = "shop/order/findOrderStatus.do")
    Call<BaseBean<OrderStatusBean>> findOrderStatus(@Field(DATA) String data);
    //查询订单状态

    @FormUrlEncoded
    @POST(value = "shop/myOrder/confirmReceive.do")
    Call<BaseBean> confirmReceive(@Field(DATA) String data);
    //确认收货
    @FormUrlEncoded
    @POST(value = "shop/myOrder/ship.do")
    Call<BaseBean> deliver(@Field(DATA) String data);
    //发货

    @FormUrlEncoded
    @POST(value = "shop/order/deleteUpload.do")
    Call<BaseBean> orderFileDelete(@Field(DATA) String data);
    //删除订单文件

    @FormUrlEncoded
    @POST(value = "shop/publicBase/queryFreePubGoodsEndDate.do")
    Call<BaseBean<FreePubGoodsEndDateBean>> queryFreePubGoodsEndDate(@Field(DATA) String data);
    //查询免费发布竞买的到期时间

    @FormUrlEncoded
    @POST(value = "shop/area/findByGps.do")
    Call<BaseBean<ProvinceAndCityBean>> getAreaByGps(@Field(DATA) String data);
    //根据经纬度查询所在省市
}

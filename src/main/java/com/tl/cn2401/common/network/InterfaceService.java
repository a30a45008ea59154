/*
 * Declares the client's HTTP API for the shop backend as Retrofit methods, each bound to one
 * endpoint path and each returning a typed Call that the caller must execute or enqueue. Nearly
 * every method takes one JSON string and sends it under the name "data": as a form field for
 * form-encoded POSTs, as a query parameter for the GET methods, or as a multipart part next to a
 * text description and a file part for uploads. Results come back wrapped in BaseBean, and list
 * endpoints add a PageBean layer. Several paths are declared more than once with different result
 * types, so the result type follows from the method the caller picks.
 */
package com.tl.cn2401.common.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.ui.beans.AdBean;
import com.tl.commonlibrary.ui.beans.AddressBean;
import com.tl.commonlibrary.ui.beans.BankCardBean;
import com.tl.commonlibrary.ui.beans.BankInfoBean;
import com.tl.commonlibrary.ui.beans.BannerBean;
import com.tl.commonlibrary.ui.beans.BillBean;
import com.tl.commonlibrary.ui.beans.BillDetailBean;
import com.tl.commonlibrary.ui.beans.BrowseRecordBean;
import com.tl.commonlibrary.ui.beans.BrowsedRecordBean;
import com.tl.commonlibrary.ui.beans.BusinessGoodsBean;
import com.tl.commonlibrary.ui.beans.BuyGoodsBean;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.CollectionBean;
import com.tl.commonlibrary.ui.beans.CollectionListBean;
import com.tl.commonlibrary.ui.beans.ContactBean;
import com.tl.commonlibrary.ui.beans.CreditRecordGroup;
import com.tl.commonlibrary.ui.beans.FileBean;
import com.tl.commonlibrary.ui.beans.FileUploadBean;
import com.tl.commonlibrary.ui.beans.FreePubGoodsEndDateBean;
import com.tl.commonlibrary.ui.beans.GoodsCommBean;
import com.tl.commonlibrary.ui.beans.GoodsSpotBean;
import com.tl.commonlibrary.ui.beans.ImpurityContentBean;
import com.tl.commonlibrary.ui.beans.IndustryBean;
import com.tl.commonlibrary.ui.beans.InvoiceBean;
import com.tl.commonlibrary.ui.beans.MapCityGoodsBean;
import com.tl.commonlibrary.ui.beans.MapProvinceGoodsBean;
import com.tl.commonlibrary.ui.beans.MessageBean;
import com.tl.commonlibrary.ui.beans.NewsBean;
import com.tl.commonlibrary.ui.beans.OfferCategoryBean;
import com.tl.commonlibrary.ui.beans.OfferProductCategoryBean;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.beans.PoundBean;
import com.tl.commonlibrary.ui.beans.NewsDetail;
import com.tl.commonlibrary.ui.beans.ProductDetail;
import com.tl.commonlibrary.ui.beans.PromotionAssessmentBean;
import com.tl.commonlibrary.ui.beans.PromotionBaseInfoBean;
import com.tl.commonlibrary.ui.beans.PromotionOfferBean;
import com.tl.commonlibrary.ui.beans.PromotionUserBean;
import com.tl.commonlibrary.ui.beans.RecommendGood;
import com.tl.commonlibrary.ui.beans.RecommendListBean;
import com.tl.commonlibrary.ui.beans.RecommendTender;
import com.tl.commonlibrary.ui.beans.ReleaseBean;
import com.tl.commonlibrary.ui.beans.ReleaseSpotShowInfoBean;
import com.tl.commonlibrary.ui.beans.RepositoryBean;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;
import com.tl.commonlibrary.ui.beans.SellerPoundInfo;
import com.tl.commonlibrary.ui.beans.ShopBean;
import com.tl.commonlibrary.ui.beans.ShopCarBean;
import com.tl.commonlibrary.ui.beans.SimpleUser;
import com.tl.commonlibrary.ui.beans.SpotAuctionBean;
import com.tl.commonlibrary.ui.beans.SpotContractBean;
import com.tl.commonlibrary.ui.beans.StoreBean;
import com.tl.commonlibrary.ui.beans.StoreInfo;
import com.tl.commonlibrary.ui.beans.StoreSearchBean;
import com.tl.commonlibrary.ui.beans.StoreTemplateBean;
import com.tl.commonlibrary.ui.beans.SupplyBean;
import com.tl.commonlibrary.ui.beans.UploadBean;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.beans.VersionBean;
import com.tl.commonlibrary.ui.beans.WalletBean;
import com.tl.commonlibrary.ui.beans.WithdrawCashInfo;
import com.tl.commonlibrary.ui.beans.WithdrawRecord;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface InterfaceService {

    //现货分类列表
    @FormUrlEncoded
    @POST("shop/home/searchByCategory.do")
    Call<BaseBean<PageBean<List<GoodsSpotBean>>>> goodsSpotList(@Field("data") String json);

    //现货搜索
    @FormUrlEncoded
    @POST("shop/home/search.do")
    Call<BaseBean<PageBean<List<GoodsSpotBean>>>> goodsSpotListForSearch(@Field("data") String json);

    //获取banner
    @FormUrlEncoded
    @POST("shop/banner/all.do")
    Call<BaseBean<ArrayList<BannerBean>>> homeBanner(@Field("data") String json);

    /**
     * 获取买家后台作为买方的订单列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/findByPage")
    Call<BaseBean<PageBean<ArrayList<Order>>>> buyerOrderList(@Field("data") String json);

    /**
     * 获取上传磅单
     * @param json
     * @return
     */
    @Multipart
    @POST("shop/order/bangdanUpload.do")
    Call<BaseBean<FileBean>> poundUpload(@Part("data") String json, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * 买家上传磅单扣款信息
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/poundSingle/confirm.do")
    Call<BaseBean> buyerPoundConfirm(@Field("data") String json);

    /**
     * 扣费成功后，上传凭证
     * @param json
     * @return
     */
    @Multipart
    @POST("shop/order/uploadPayVoucherImg.do")
    Call<BaseBean<FileBean>> evidenceUpload(@Part("data") String json, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * 确认支付凭证
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/savePayVoucherPath.do")
    Call<BaseBean> evidenceConfirm(@Field("data") String json);



    /**
     * 买家点击展开订单列表查看订单详情
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/findById.do")
    Call<BaseBean<OrderDetail>> buyerOrderDetail(@Field("data") String json);

    /**
     * 买家取消申请(待审核状态)
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/cancel.do")
    Call<BaseBean> orderCancel(@Field("data") String json);

    /**
     * 买家删除订单抵扣清单商品
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/deleteProduct.do")
    Call<BaseBean<OrderDetail>> orderDeleteGoods(@Field("data") String json);

    /**
     * 删除已上传磅单凭证
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/deleteUpload.do")
    Call<BaseBean> orderFileDelete(@Field("data") String json);

    /**
     * 缺少抵扣清单,买家修改商品或服务费用
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/updateOrderInfoFeeItem.do")
    Call<BaseBean> updateOrderInfoFee(@Field("data") String json);

    /**
     * 获取卖家后台作为卖方的订单列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/sellerPage.do")
    Call<BaseBean<PageBean<ArrayList<Order>>>> sellerOrderList(@Field("data") String json);

    /**
     * 卖家点击后台展开订单列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/sellerDetail.do")
    Call<BaseBean<OrderDetail>> sellerOrderDetail(@Field("data") String json);

    /**
     * 卖家确认磅单
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/confirmUpload.do")
    Call<BaseBean> sellerPoundConfirm(@Field("data") String json);

    /**
     * 卖家提单完成后确认发货
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/myOrder/ship.do")
    Call<BaseBean> deliver(@Field("data") String json);

    /**
     * 买方收货
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/myOrder/confirmReceive.do")
    Call<BaseBean> confirmReceive(@Field("data") String json);

    /**
     * 会员交易活动广告
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/member/getMemberTransactionActivity.do")
    Call<BaseBean<AdBean>> ad(@Field("data") String json);

    /**
     * 保税仓库列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/platformSupply/findAuditingList.do")
    Call<BaseBean<PageBean<ArrayList<SpotContractBean>>>> aduitedSpotList(@Field("data") String json);

    //删除图片
    @FormUrlEncoded
    @POST("shop/file/deleteImg.do")
    Call<BaseBean> fileDele(@Field("data") String json);

    //买卖需求
    @FormUrlEncoded
    @POST("shop/demand/publish.do")
    Call<BaseBean> buyAndSeller(@Field("data") String json);

    /**
     * 图片上传
     * @param json
     * @return
     */
    @Multipart
    @POST("shop/upload/upload.do")
    Call<BaseBean<UploadBean>> fileUpload(@Part("data") String json, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * 协议文件上传
     * @param json
     * @return
     */
    @Multipart
    @POST("shop/order/upload.do")
    Call<BaseBean<FileBean>> attachmentUpload(@Part("data") String json, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * 图片删除
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/upload/deleteImg.do")
    Call<BaseBean<UploadBean>> fileDelete(@Field("data") String json);

    /**
     * 合同列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/product/findHyList.do")
    Call<BaseBean<PageBean<ArrayList<SpotContractBean>>>> findHyList(@Field("data") String json);

    /**
     * 合同删除
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/product/delete.do")
    Call<BaseBean> delete(@Field("data") String json);

    /**
     * 上传代发货和保证金服务费
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/product/saveProduct.do")
    Call<BaseBean> saveProduct(@Field("data") String json);


    /**
     * 待审核商品列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/platformSupply/waitAuditingProductList.do")
    Call<BaseBean<PageBean<ArrayList<SpotContractBean>>>> auditingSpotList(@Field("data") String json);
    /**
     * 商品审核
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/platformSupply/auditingPlatformProduct.do")
    Call<BaseBean> productAudit(@Field("data") String json);

    /**
     * 上传保税仓
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/platformSupply/saveProduct.do")
    Call<BaseBean> saveOfficialProduct(@Field("data") String json);




    /**
     * 购物车添加
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/cart/addByCollection.do")
    Call<BaseBean> addByCollection(@Field("data") String json);


    /**
     * 修改
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/product/updateProduct.do")
    Call<BaseBean> updateProduct(@Field("data") String json);

    /**
     * 关注列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/collection/findList.do")
    Call<BaseBean<PageBean<ArrayList<CollectionListBean>>>> contractCollectionList(@Field("data") String json);

    /**
     * 现货浏览
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/productBrowseLog/findBrowseList.do")
    Call<BaseBean<PageBean<ArrayList<BrowseRecordBean>>>> browseList(@Field("data") String json);

    /**
     * 现货被浏览记录
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/productBrowseLog/findBeViewedList.do")
    Call<BaseBean<PageBean<ArrayList<BrowsedRecordBean>>>> browsedList(@Field("data") String json);

    /**
     * 采购列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/buy/searchList.do")
    Call<BaseBean<PageBean<List<ReleaseBean>>>> searchList(@Field("data") String json);

    /**
     * 查询采购详情
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/buy/searchBuyDetail.do")
    Call<BaseBean<ReleaseBean>> searchBuyDetail(@Field("data") String json);

    /**
     * 供需列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/supply/searchList.do")
    Call<BaseBean<PageBean<ArrayList<SupplyBean>>>> suppleySearchList(@Field("data") String json);

    /**
     * 采购需求删除
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/buy/delete.do")
    Call<BaseBean> buyDelete(@Field("data") String json);

    /**
     * 采购修改
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/buy/update.do")
    Call<BaseBean> buyUpdate(@Field("data") String json);

    /**
     * 点赞采购,供应
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/member/operatorUser.do")
    Call<BaseBean> operatorUser(@Field("data") String json);


    /**
     * 保存状态
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/banddanUpdate.do")
    Call<BaseBean<PoundBean>> checkPound(@Field("data") String json);

    /**
     * 获取最新供需资源
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/recommand/findRecommandProduct.do")
    Call<BaseBean<ArrayList<RecommendListBean>>> RecommendList(@Field("data") String json);

    /**
     * 购物车修改
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/cart/update.do")
    Call<BaseBean> cartUpdate(@Field("data") String json);

    /**
     * 购物车删除
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/cart/delete.do")
    Call<BaseBean> cartDelete(@Field("data") String json);


    //批量搜索
    @GET("shop/decprice/submit.do")
    Call<BaseBean> impurity(@Query("data") String json);

    //批量搜索查询付款方式
    @GET("shop/order/selectType.do")
    Call<BaseBean> payMode(@Query("data") String json);

    //批量搜索状态
    @GET("shop/discover/discoverDetail.do")
    Call<BaseBean<NewsDetail>> newsDetail(@Query("data") String json);

    @GET("shop/decprice/status.do")
    Call<BaseBean<ImpurityContentBean>> impurityContent(@Query("data") String json);

    //批量搜索回复
    @GET("shop/decprice/access.do")
    Call<BaseBean> impurityResponse(@Query("data") String json);


    //获取消息
    @FormUrlEncoded
    @POST("shop/notice/findNotice.do")
    Call<BaseBean<PageBean<List<MessageBean>>>> findNotice(@Field("data") String json);

    /**
     * 添加采购预售需求
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/buy/releaseBuy.do")
    Call<BaseBean> releaseBuy(@Field("data") String json);

    /**
     * 订单修改
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/update.do")
    Call<BaseBean> orderUpdate(@Field("data") String json);

    /**
     * 获取购物车列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/cart/list.do")
    Call<BaseBean<ShopCarBean>> getShopCarList(@Field("data") String json);

    /**
     * 忘记密码
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/member/forgetPwd.do")
    Call<BaseBean> forgetPassword(@Field("data") String json);

    /**
     * 登录
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/member/login.do")
    Call<BaseBean<User>> login(@Field("data") String json);

    /**
     * 微信登录
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/member/wechatEmpowerLogin.do")
    Call<BaseBean<User>> loginWX(@Field("data") String json);

    /**
     * 微信绑定
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/member/mobileBind.do")
    Call<BaseBean<User>> bindPhoneWithWX(@Field("data") String json);

    /**
     * 注册
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/member/register.do")
    Call<BaseBean> register(@Field("data") String json);

    /**
     * 查看个人信息
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/member/showMyInfo.do")
    Call<BaseBean<SimpleUser>> showMyInfo(@Field("data") String json);

    /**
     * 更换密码
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/member/changePwd.do")
    Call<BaseBean> changePwd(@Field("data") String json);

    /**
     * 支付
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/createOrder.do")
    Call<BaseBean> createOrder(@Field("data") String json);

    /**
     * 查看商品详情
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/product/showInfo")
    Call<BaseBean<ProductDetail>> productDetail(@Field("data") String json);

    /**
     * 收货地址列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/receiver/list.do")
    Call<BaseBean<List<AddressBean>>> getShippingAddress(@Field("data") String json);

    /**
     * 收货地址删除
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/receiver/delete.do")
    Call<BaseBean> deleteShippingAddress(@Field("data") String json);

    /**
     * 地区列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/area/findList.do")
    Call<BaseBean<List<CityBean>>> getAddressList(@Field("data") String json);

    /**
     * 展会活动商城
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/discover/findGoodsList.do")
    Call<BaseBean<PageBean<ArrayList<SpotAuctionBean>>>> spotAuctionList(@Field("data") String json);

    /**
     * 商品及评价
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/discover/findNewGoodsList.do")
    Call<BaseBean<PageBean<List<GoodsCommBean>>>> searchGoodsCommList(@Field("data") String json);

    /**
     * 添加收货地址
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/receiver/add.do")
    Call<BaseBean> addShippingAddress(@Field("data") String json);

    /**
     * 设置头像
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/member/setHeadPortrait.do")
    Call<BaseBean> setHeadPortrait(@Field("data") String json);

    /**
     * 头像上传
     * @param json
     * @return
     */
    @Multipart
    @POST("shop/file/upload.do")
    Call<BaseBean<FileUploadBean>> upload(@Part("data") String json, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * 确认订单获取商品列表
     * @param json
     * @return
     */
    @FormUrlEncoded
    @POST("shop/order/confirmOrder.do")
    Call<BaseBean<BuyGoodsBean>> confirmOrder(@Field("data") String json);

    //当前版本检测
    @FormUrlEncoded
    @POST("shop/version/checkVersion.do")
    Call<BaseBean<VersionBean>> checkVersion(@Field("data") String json);

    //更新收货地址
    @FormUrlEncoded
    @POST("shop/receiver/update.do")
    Call<BaseBean> updateShippingAddress(@Field("data") String json);

    //删除图片
    @FormUrlEncoded
    @POST("shop/file/deleteImg.do")
    Call<BaseBean> deleteImg(@Field("data") String json);

    //添加银行卡
    @FormUrlEncoded
    @POST("shop/bankInfo/addBankCard.do")
    Call<BaseBean> addBankCard(@Field("data") String json);

    //判断用户是否存在银行卡，有卡修改，没有卡加卡
    @FormUrlEncoded
    @POST("shop/bankInfo/findByMemberId.do")
    Call<BaseBean<BankInfoBean>> checkBankInfo(@Field("data") String json);

    //上送卡信息
    @FormUrlEncoded
    @POST("shop/bankInfo/insertInfo.do")
    Call<BaseBean> createBankInfo(@Field("data") String json);

    //查询银行卡信息
    @FormUrlEncoded
    @POST("shop/bankInfo/findBankCard.do")
    Call<BaseBean<BankCardBean>> findBankInfo(@Field("data") String json);

    //银行卡信息校验，获取token
    @FormUrlEncoded
    @POST("shop/bankInfo/checkBankCard.do")
    Call<BaseBean<String>> verifyBankInfo(@Field("data") String json);

    //修改银行卡
    @FormUrlEncoded
    @POST("shop/bankInfo/updateInfo.do")
    Call<BaseBean> upgradeBankInfo(@Field("data") String json);

    //银行卡修改信息校验
    @FormUrlEncoded
    @POST("shop/walletMember/checkIdInfo.do")
    Call<BaseBean> checkIdInfo(@Field("data") String json);

    //发送修改银行卡短信
    @FormUrlEncoded
    @POST("shop/bank/send.do")
    Call<BaseBean> sendUpdateBankInfoMsg(@Field("data") String json);

    //校验验证码并且强制修改校验手机号
    @FormUrlEncoded
    @POST("shop/bank/update.do")
    Call<BaseBean> updateBankInfo(@Field("data") String json);

    //获取钱包金额
    @FormUrlEncoded
    @POST("shop/walletMember/walletDetail.do")
    Call<BaseBean<WalletBean>> wallet(@Field("data") String json);

    //获取提现信息
    @FormUrlEncoded
    @POST("shop/bank/show.do")
    Call<BaseBean<WithdrawCashInfo>> withdrawCashInfo(@Field("data") String json);

    //申请提现
    @FormUrlEncoded
    @POST("shop/bank/withdrawCash.do")
    Call<BaseBean> withdrawCash(@Field("data") String json);

    //判断是否开通提现功能
    @FormUrlEncoded
    @POST("shop/walletMember/checkPayPassword.do")
    Call<BaseBean> checkPayPassword(@Field("data") String json);

    //申请提现记录
    @FormUrlEncoded
    @POST("shop/bank/findByPage.do")
    Call<BaseBean<PageBean<ArrayList<WithdrawRecord>>>> withdrawRecordList(@Field("data") String json);

    //钱包明细
    @FormUrlEncoded
    @POST("shop/walletMember/incomeExpensesList.do")
    Call<BaseBean<PageBean<ArrayList<BillBean>>>> billList(@Field("data") String json);

    //钱包明细
    @FormUrlEncoded
    @POST("shop/walletMember/incomeExpensesDetail.do")
    Call<BaseBean<BillDetailBean>> billDetail(@Field("data") String json);

    //开通会员
    @FormUrlEncoded
    @POST("shop/member/vip.do")
    Call<BaseBean<Integer>> vip(@Field("data") String json);

    //获取支付二维码
    @FormUrlEncoded
    @POST("shop/publicBase/findPayQRCode.do")
    Call<BaseBean<String>> getPayQrCode(@Field("data") String json);

    //设置支付密码
    @FormUrlEncoded
    @POST("shop/walletMember/setPayPassword.do")
    Call<BaseBean> setPayPassword(@Field("data") String json);

    //开通会员
    @FormUrlEncoded
    @POST("shop/member/vipFee.do")
    Call<BaseBean> vipFee(@Field("data") String json);

    //判断是否设置电子保函密码
    @FormUrlEncoded
    @POST("shop/publicBase/checkLoginPassword.do")
    Call<BaseBean> checkLoginPassword(@Field("data") String json);

    //短信发送校验
    @FormUrlEncoded
    @POST("shop/msg/send-check.do")
    Call<BaseBean> sendBindPhoneMsg(@Field("data") String json);

    //校验短信验证码
    @FormUrlEncoded
    @POST("shop/message/checkCode.do")
    Call<BaseBean> checkCode(@Field("data") String json);

    //校验短信验证码
    @FormUrlEncoded
    @POST("shop/publicBase/checkVCode.do")
    Call<BaseBean> checkMsg(@Field("data") String json);

    //修改手机号
    @FormUrlEncoded
    @POST("shop/member/bind.do")
    Call<BaseBean> bindPhone(@Field("data") String json);

    //发送短信
    @FormUrlEncoded
    @POST("shop/message/sendMsg.do")
    Call<BaseBean> sendMsg(@Field("data") String json);

    //首页需求资讯等信息
    @FormUrlEncoded
    @POST("shop/article/findList.do")
    Call<BaseBean<PageBean<ArrayList<NewsBean>>>> newsRecommendList(@Field("data") String json);

    //获取商贸图省列表
    @FormUrlEncoded
    @POST("shop/commercialMap/findProvince.do")
    Call<BaseBean<ArrayList<MapProvinceGoodsBean>>> mapForProvince(@Field("data") String json);

    //获取商贸图市列表
    @FormUrlEncoded
    @POST("shop/commercialMap/findCity.do")
    Call<BaseBean<ArrayList<MapCityGoodsBean>>> mapForCity(@Field("data") String json);

    //获取商贸图商品列表
    @FormUrlEncoded
    @POST("shop/commercialMap/findProductList.do")
    Call<BaseBean<PageBean<ArrayList<BusinessGoodsBean>>>> mapGoodsList(@Field("data") String json);

    //上传仓库磅单图片
    @Multipart
    @POST("shop/platformSupply/uploadWeightNoteImg.do")
    Call<BaseBean<FileBean>> sellerRepositoryPoundUpload(@Part("data") String json, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    //信用记录
    @FormUrlEncoded
    @POST(" shop/store/viewCreditRec.do")
    Call<BaseBean<ArrayList<CreditRecordGroup>>> creditRecordList(@Field("data") String json);

    //获取模板信息
    @FormUrlEncoded
    @POST("shop/store/findStoreModel.do")
    Call<BaseBean<List<StoreTemplateBean>>> storeTemplateList(@Field("data") String json);

    //获取店铺详情
    @FormUrlEncoded
    @POST("shop/store/findMyStore.do")
    Call<BaseBean<ShopBean>> shopDetail(@Field("data") String json);

    //更新店铺
    @FormUrlEncoded
    @POST("shop/store/updateStore.do")
    Call<BaseBean> updateStoreInfo(@Field("data") String json);

    //保存发票信息
    @FormUrlEncoded
    @POST("shop/invoice/saveInvoice.do")
    Call<BaseBean<InvoiceBean>> saveInvoice(@Field("data") String json);

    //取消关注
    @FormUrlEncoded
    @POST("shop/collection/del.do")
    Call<BaseBean> contractCollectionDelete(@Field("data") String json);

    //收藏按钮
    @FormUrlEncoded
    @POST("shop/collection/del.do")
    Call<BaseBean> collectionDel(@Field("data") String json);

    //收藏显示
    @FormUrlEncoded
    @POST("shop/collection/findList.do")
    Call<BaseBean<CollectionBean>> collectionfindList(@Field("data") String json);

    //客服联系人列表
    @FormUrlEncoded
    @POST("shop/customService/csUserList.do")
    Call<BaseBean<List<ContactBean>>> getContacts(@Field("data") String json);

    //客服联系人查询
    @FormUrlEncoded
    @POST("shop/customService/searchCsUserList.do")
    Call<BaseBean<List<ContactBean>>> searchContacts(@Field("data") String json);

    //完善提单信息
    @FormUrlEncoded
    @POST("shop/platformSupply/editWeightNote.do")
    Call<BaseBean> sellerEditPoundInfo(@Field("data") String json);

    //获取平台店铺列表
    @FormUrlEncoded
    @POST("shop/platformSupply/queryPlatformStoreList.do")
    Call<BaseBean<ArrayList<StoreBean>>> getStoreList(@Field("data") String json);

    //获取仓库列表
    @FormUrlEncoded
    @POST("shop/platformSupply/queryRepertory.do")
    Call<BaseBean<ArrayList<RepositoryBean>>> getRepositories(@Field("data") String json);

    //获取仓库出库磅单列表
    @FormUrlEncoded
    @POST("shop/platformSupply/queryOrderListByYanBang.do")
    Call<BaseBean<List<RepositoryPoundBean>>> getRepositoryExitPoundList(@Field("data") String json);

    //获取仓库磅单列表
    @FormUrlEncoded
    @POST("shop/platformSupply/queryWeightNoteListByMarket.do")
    Call<BaseBean<List<RepositoryPoundBean>>> getRepositoryPoundList(@Field("data") String json);

    //获取磅单详情
    @FormUrlEncoded
    @POST("shop/platformSupply/queryWeightNoteDetails.do")
    Call<BaseBean<SellerPoundInfo>> getSellerPoundInfo(@Field("data") String json);

    //提交磅单信息
    @FormUrlEncoded
    @POST("shop/platformSupply/uploadWeightNote.do")
    Call<BaseBean> sellerSubmitPoundInfo(@Field("data") String json);

    //钱包提现
    @FormUrlEncoded
    @POST("shop/walletMember/cashWithdraw.do")
    Call<BaseBean> cashWithdraw(@Field("data") String json);

    //清空消息
    @FormUrlEncoded
    @POST("shop/notice/clearNotices.do")
    Call<BaseBean> clearNotices(@Field("data") String json);

    //获取我的店铺模板
    @FormUrlEncoded
    @POST("shop/store/findMyStoreModel.do")
    Call<BaseBean<StoreTemplateBean>> findStoreModel(@Field("data") String json);

    //获取行业类型
    @FormUrlEncoded
    @POST("shop/CustomerInfo/queryCustomerInfoTypeDate.do")
    Call<BaseBean<ArrayList<IndustryBean>>> getIndustry(@Field("data") String json);

    //获取报价类别
    @FormUrlEncoded
    @POST("shop/CustomerInfo/queryCustomerInfoTypeDate.do")
    Call<BaseBean<ArrayList<OfferCategoryBean>>> getOfferCategory(@Field("data") String json);

    //获取报价产品类别
    @FormUrlEncoded
    @POST("shop/CustomerInfo/queryCustomerInfoTypeDate.do")
    Call<BaseBean<ArrayList<OfferProductCategoryBean>>> getOfferProductCategory(@Field("data") String json);

    //获取推广客户评估信息
    @FormUrlEncoded
    @POST("shop/CustomerInfo/queryCustomerInfoById.do")
    Call<BaseBean<PromotionAssessmentBean>> getPromotionAssessment(@Field("data") String json);

    //获取推广客户基本信息
    @FormUrlEncoded
    @POST("shop/CustomerInfo/queryCustomerInfoById.do")
    Call<BaseBean<PromotionBaseInfoBean>> getPromotionBaseInfo(@Field("data") String json);

    //获取推广客户报价信息
    @FormUrlEncoded
    @POST("shop/CustomerInfo/queryCustomerInfoById.do")
    Call<BaseBean<PromotionOfferBean>> getPromotionOffer(@Field("data") String json);

    //推广客户列表
    @FormUrlEncoded
    @POST("shop/CustomerInfo/queryCustomerInfo.do")
    Call<BaseBean<PageBean<ArrayList<PromotionUserBean>>>> getPromotionUserList(@Field("data") String json);

    //获取推荐商品
    @FormUrlEncoded
    @POST("shop/recommand/findRecommandProduct.do")
    Call<BaseBean<List<RecommendGood>>> getRecommendGoods(@Field("data") String json);

    //获取推荐标的
    @FormUrlEncoded
    @POST("shop/recommand/findRecommandGoods.do")
    Call<BaseBean<ArrayList<RecommendTender>>> getRecommendTenders(@Field("data") String json);

    //获取店铺信息
    @FormUrlEncoded
    @POST("shop/member/showMyInfo.do")
    Call<BaseBean<StoreInfo>> getStoreInfo(@Field("data") String json);

    //添加，编辑推广客户信息
    @FormUrlEncoded
    @POST("shop/CustomerInfo/addOrEditCustomerInfo.do")
    Call<BaseBean> promotionUserInfo(@Field("data") String json);

    //查询免费发布商品截止日期
    @FormUrlEncoded
    @POST("shop/publicBase/queryFreePubGoodsEndDate.do")
    Call<BaseBean<FreePubGoodsEndDateBean>> queryFreePubGoodsEndDate(@Field("data") String json);

    //店铺搜索
    @FormUrlEncoded
    @POST("shop/store/searchStoreList.do")
    Call<BaseBean<PageBean<ArrayList<StoreSearchBean>>>> searchStoreList(@Field("data") String json);

    //查看发布的现货详情
    @FormUrlEncoded
    @POST("shop/product/showInfo.do")
    Call<BaseBean<ReleaseSpotShowInfoBean>> showInfo(@Field("data") String json);

    //更新用户信息
    @FormUrlEncoded
    @POST("shop/member/updateInfo.do")
    Call<BaseBean> updateUserInfo(@Field("data") String json);

    //校验密码
    @FormUrlEncoded
    @POST("shop/member/verificationPassword.do")
    Call<BaseBean> verifyPassword(@Field("data") String json);

}

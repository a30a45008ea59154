/*
 * Turns app actions into server requests through static methods. Most methods pack their arguments
 * into a key/value map or a bean and pass it to one of the getDataParam, getDataParamObject or
 * getDataParamBody helpers. They then call the matching method on the shared InterfaceService,
 * enqueue the Retrofit Call with a RequestCallBack wrapping the caller's listener, and return that
 * Call. The shared service is created once when the class initializes and is swapped by onDestroy.
 * Several methods pick a different endpoint or leave keys out depending on flags, and a few return
 * null without sending anything. The class ends with H5 page URL format strings built on
 * NetConfig.API_URL_H5.
 */
package com.tl.cn2401.common.network;

import retrofit2.Call;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.cn2401.user.UserManager;
import com.tl.cn2401.user.bean.BankInfoRequestBean;
import com.tl.cn2401.user.wallet.bank.AddBankRequestBean;
import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.network.bean.base.Data;
import com.tl.commonlibrary.network.bean.base.PageBean;
import com.tl.commonlibrary.tool.Md5Utils;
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
import com.tl.commonlibrary.ui.beans.GoodsRequestBean;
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
import com.tl.commonlibrary.ui.beans.UpdateInfo;
import com.tl.commonlibrary.ui.beans.UploadBean;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.beans.VersionBean;
import com.tl.commonlibrary.ui.beans.WalletBean;
import com.tl.commonlibrary.ui.beans.WithdrawCashInfo;
import com.tl.commonlibrary.ui.beans.WithdrawRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Extends BaseNet, where the unqualified getDataParam, getDataParamObject and getDataParamBody
 * helpers called below come from, since this class does not define them. Every member is static,
 * so the class keeps no per-instance state. The only mutable state is the shared service field.
 */
public class Net extends BaseNet {

    /**
     * Shared Retrofit proxy used by every request method in this class. It is built from
     * NetManager when the class initializes, and onDestroy replaces it. Requests created after
     * onDestroy go through the new proxy, while Calls already returned keep the object they were
     * made from.
     */
    private static InterfaceService service = NetManager.get().create(InterfaceService.class);

    /**
     * Public builder for a payload tied to an explicit user; it forwards both arguments unchanged
     * to NetConfig.getDataParam. bindPhone and bindPhoneWithWX use it so the User they receive
     * goes into the payload together with their map, instead of the no-user helpers the other
     * methods call.
     */
    public static String getDataParam(User user, HashMap<String, String> param) {
        return NetConfig.getDataParam(user, param);
    }

    /**
     * The password is hashed with Md5Utils.encodeMd5 before it enters the map, so only the digest
     * is handed to getDataParam. The Call is enqueued asynchronously before it is returned. The
     * result reaches the listener through RequestCallBack, and the caller can keep the returned
     * Call to cancel it.
     */
    public static Call login(String userName, String password, RequestListener<BaseBean<User>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", userName);
        map.put("password", Md5Utils.encodeMd5(password));
        Call call = service.login(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Uses an Object-valued map with getDataParamObject; the single value is the authorization
     * code string passed in unchanged. The listener is typed for a User result, as in login, so
     * both sign-in paths deliver the same kind of bean.
     */
    public static Call loginByWX(String code
            , RequestListener<BaseBean<User>> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        Call call = service.loginWX(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * All four values are strings passed through without checks. A null mobile, code or coordinate
     * becomes a null entry in the HashMap, which accepts null values. The SMS code goes under key
     * vCode here, the same key checkMsg and bindPhoneWithWX use.
     */
    public static Call register(String mobile, String sms, String longitude, String latitude,
                                RequestListener<BaseBean> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("vCode", sms);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        Call call = service.register(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Hashes the password with MD5 before sending, like login and checkLoginPassword. This one
     * uses a String map with getDataParam and its own verifyPassword endpoint.
     */
    public static Call verifyPassword(String password
            , RequestListener<BaseBean> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("password", Md5Utils.encodeMd5(password));
        Call call = service.verifyPassword(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * isEdit goes into the Object map as an Integer rather than a string, which is why
     * getDataParamObject is used instead of the String-map helper. The callback is configured with
     * foreground(false), as are several other detail and list requests in this class.
     */
    public static Call productDetail(String productId,int isEdit,
                                     RequestListener<BaseBean<ProductDetail>> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("productId", productId);
        map.put("isEdit",  isEdit);
        Call call = service.productDetail(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 产品审核
     * @param productId 产品id
     * @param goodsStatus 产品状态，2:已驳回
     * @param noPassCause 驳回原因，仅在驳回时提交
     */
    public static Call productAudit(String productId, int goodsStatus, String noPassCause,
                                    RequestListener<BaseBean> listener){
        // The status always goes out as its decimal string, but the rejection reason is added only
        // when goodsStatus is 2, so any other status ignores noPassCause. On a rejection,
        // String.valueOf turns a null reason into the literal text "null".
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("goodsStatus",  String.valueOf(goodsStatus));
        if (goodsStatus == 2) map.put("noPassCause",  String.valueOf(noPassCause));
        Call call = service.productAudit(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * The page number is fixed at "1" and there is no page argument, so this method can only ever
     * fetch the first page of the store's data. The callback uses foreground(false).
     */
    public static Call shopDetail(String storeId,
                                  RequestListener<BaseBean<ShopBean>> listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("storeId", storeId);
        map.put("pageNum", String.valueOf(1));
        Call call = service.shopDetail(getDataParam(map));
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }



    /**
     * tabIndex is fixed to "1" for the recommended news list. The listener receives a PageBean
     * wrapping an ArrayList of NewsBean, and the callback runs with foreground(false).
     */
    public static Call newsRecommend(RequestListener<BaseBean<PageBean<ArrayList<NewsBean>>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tabIndex", "1");
        Call call = service.newsRecommendList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 发送短信
     *
     * @param type     短信类型，0:绑定手机号
     * @param mobile
     */
    public static Call sendMsg(int type, String mobile, RequestListener<BaseBean> listener) {
        // Type 0 is diverted to sendBindPhoneMsg, which uses a different endpoint and sends only
        // the mobile. Every other type goes to the generic sendMsg endpoint with msgType set to
        // the decimal type, so type 3 sends msgType "3" and type 0 never reaches this endpoint
        // from here.
        if (type == 0) return sendBindPhoneMsg(mobile, listener);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("msgType", String.valueOf(type));
        Call call = service.sendMsg(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Sends msgType "0" straight to the generic sendMsg endpoint. Because sendMsg(int, ...)
     * diverts type 0 elsewhere, this is the only method in the class that delivers msgType 0 to
     * that endpoint.
     */
    public static Call sendMsgForBindWX(String mobile, RequestListener<BaseBean> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("msgType", String.valueOf(0));
        Call call = service.sendMsg(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Sends the code under key vCode to the checkMsg endpoint. checkCode sends a similar
     * mobile/code pair under key code to a different endpoint, so the two methods are not
     * substitutes for each other.
     */
    public static Call checkMsg(String mobile, String code,
                                RequestListener<BaseBean> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("vCode", code);
        Call call = service.checkMsg(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 绑定手机号
     */
    public static Call sendBindPhoneMsg(String mobile, RequestListener<BaseBean> listener) {
        // Sends only the mobile to the bind-phone SMS endpoint. sendMsg with type 0 ends up here
        // too.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        Call call = service.sendBindPhoneMsg(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 更新银行卡短信验证码
     */
    public static Call sendUpdateBankInfoMsg(
            RequestListener<BaseBean> listener) {
        // Passes null to getDataParam, so the request carries no method-specific fields, only
        // whatever that helper adds itself. No mobile number is sent from this side.
        Call call = service.sendUpdateBankInfoMsg(getDataParam(null));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 验证短信验证码
     */
    public static Call checkCode(String code, String phone,
                                 RequestListener<BaseBean> listener) {
        // The key order in the HashMap does not matter. The code is sent under key code, and
        // String.valueOf on a String returns it unchanged, except that null becomes the text
        // "null".
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", String.valueOf(code));
        Call call = service.checkCode(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 绑定手机号
     *
     * @param user     用户
     * @param mobile   手机号
     * @param smsCode  短信验证码
     */
    public static Call bindPhone(User user, String mobile, String smsCode,
                                 RequestListener<BaseBean> listener) {
        // The SMS code goes under key capita, not vCode as in bindPhoneWithWX. The payload is
        // built for the given user through the two-argument getDataParam. The listener here is
        // untyped BaseBean, while the WX variant expects a User back.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("capita", String.valueOf(smsCode));
        Call call = service.bindPhone(getDataParam(user, map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Same inputs as bindPhone, but the code is sent as vCode to the WX bind endpoint, and the
     * listener expects a User in the response.
     */
    public static Call bindPhoneWithWX(User user, String mobile, String smsCode,
                                       RequestListener<BaseBean<User>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("vCode", smsCode);
        Call call = service.bindPhoneWithWX(getDataParam(user, map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 获取热推商品
     */
    public static Call getRecommendGoods(
            RequestListener<BaseBean<List<RecommendGood>>> listener) {
        // Uses the no-argument getDataParam() and a default RequestCallBack, while
        // getRecommendTenders, built the same way, adds foreground(false).
        Call call = service.getRecommendGoods(getDataParam());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 获取热推招标
     */
    public static Call getRecommendTenders(
            RequestListener<BaseBean<ArrayList<RecommendTender>>> listener) {
        // Identical in shape to getRecommendGoods apart from the endpoint, the result type and the
        // foreground(false) flag on the callback.
        Call call = service.getRecommendTenders(getDataParam());
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 忘记密码
     * @param username 手机号
     * @param newPassword 新密码
     * @param code 验证码
     */
    public static  Call forgetPassword(String username, String newPassword, String code, RequestListener<BaseBean> listener){
        // The username argument is sent under key mobile. The new password is MD5-hashed before it
        // enters the map, and the verification code is sent as given.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile",username);
        map.put("password", Md5Utils.encodeMd5(newPassword));
        map.put("code", code);
        Call call = service.forgetPassword(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * No arguments are needed; getDataParam() builds the payload and the callback uses
     * foreground(false).
     */
    public static  Call homeBanner(RequestListener<BaseBean<ArrayList<BannerBean>>> listener){
        Call call = service.homeBanner(getDataParam());
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * Passes null as the parameter map, the same as the no-argument form used elsewhere in intent:
     * no method-specific keys are sent.
     */
    public static  Call getShopCarList(RequestListener<BaseBean<ShopCarBean>> listener){
        Call call = service.getShopCarList(getDataParam(null));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 更新用户信息
     */
    public static Call updateUserInfo(UpdateInfo user, RequestListener<BaseBean> listener) {
        // Each value is turned into a string by concatenation with the empty string, so numeric
        // ids go out in decimal form and a null getter result is sent as the text "null". The raw
        // HashMap lets these entries go in without type arguments. Keys, including distictId and
        // QQ, are sent exactly as spelled here.
        HashMap map = new HashMap<>();
        map.put("memberId", ""+user.getMemberId());
        map.put("linkMan", "" + user.getLinkMan());
        map.put("storeName", "" + user.getStoreName());
        map.put("address",  "" + user.getAddress());
        map.put("QQ",  "" + user.getQQ());
        map.put("typeStr", "" +  user.getTypeStr());
        map.put("provinceId",   ""+user.getProvinceId());
        map.put("cityId", "" + user.getCityId());
        map.put("distictId", ""+user.getDistictId());
        Call call = service.updateUserInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 修改店铺信息
     */
    public static Call updateStoreInfo(StoreInfo store,
                                       RequestListener<BaseBean> listener) {
        // Sends the whole StoreInfo bean through getDataParamBody instead of a hand-built map, so
        // the fields that go out are decided by the bean and that helper, not by this method.
        Call call = service.updateStoreInfo(getDataParamBody(store));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 修改店铺信息
     */
    public static Call updateStoreInfo(long memberId, StoreInfo store,
                                       RequestListener<BaseBean> listener) {
        // Writes memberId into the caller's StoreInfo before sending, so the passed object still
        // holds that memberId after the method returns. Apart from that it matches the
        // one-argument overload.
        store.setMemberId(memberId);
        Call call = service.updateStoreInfo(getDataParamBody(store));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 修改密码
     * @param memberId 用户id
     * @param oldPassword 原密码
     * @param newPassword 更新后密码
     */
    public static Call changePwd(String memberId, String oldPassword, String newPassword
            , RequestListener<BaseBean> listener) {
        // Both passwords are hashed separately with MD5, and memberId is taken from the argument
        // rather than from UserManager.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("oldPassword", Md5Utils.encodeMd5(oldPassword));
        map.put("newPassword", Md5Utils.encodeMd5(newPassword));
        Call call = service.changePwd(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 买家 订单列表
     */
    public static  Call buyerOrderList(OrderListRequestBean bean,
                                       RequestListener<BaseBean<PageBean<ArrayList<Order>>>> listener){
        // memberId comes from UserManager, not from the bean. pageSize and pageNum come from the
        // bean as decimal strings, and an orderType of -1 means the orderType key is left out
        // completely.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", String.valueOf(UserManager.getUserId()));
        map.put("pageSize", String.valueOf(bean.getPageSize()));
        map.put("pageNum",String.valueOf(bean.getPageNum()));
        if (bean.getOrderType() != -1)
        map.put("orderType",String.valueOf(bean.getOrderType()));
        map.put("tradeMethod",String.valueOf(bean.getPayMode()));
        // searchValue is always put, even when the content is empty or null; there is no emptiness
        // check here as there is for other optional keys in this class.
        map.put("searchValue",bean.getContent());

        // For full payment, only orderStatus can be sent, and only when hasFullStatus is true.
        // Otherwise the three credit statuses are each sent unless their All flag is set. For
        // example, a credit-mode bean with pay status All, deliver status 1 and receipt status All
        // sends shippingStatus "1" and neither paymentStatus nor receiveStatus.
        if (bean.isPayModeFull()){
            if (bean.hasFullStatus()){
                map.put("orderStatus",String.valueOf(bean.getFullStatus()));
            }
        }else {
            if (!bean.isCreditPayStatusAll()){
                map.put("paymentStatus",String.valueOf(bean.getCreditPayStatus()));
            }
            if (!bean.isCreditDeliverStatusAll()){
                map.put("shippingStatus",String.valueOf(bean.getCreditDeliverStatus()));
            }
            if (!bean.isCreditReceiptStatusAll()){
                map.put("receiveStatus",String.valueOf(bean.getCreditReceiptStatus()));
            }
        }
        Call call = service.buyerOrderList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 买家 订单详情
     * @param id 订单id
     */
    public static  Call buyerOrderDetail(long id, RequestListener<BaseBean<OrderDetail>> listener){
        // The order id is sent as its decimal string under key id. The buyer and seller detail
        // calls build the same map and differ only in endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        Call call = service.buyerOrderDetail(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 卖家 订单列表
     * @param bean
     * @param isPlatform 是否平台供应
     */
    public static  Call sellerOrderList(OrderListRequestBean bean, int isPlatform,
                                        RequestListener<BaseBean<PageBean<ArrayList<Order>>>> listener){
        // Applies the same filter rules as buyerOrderList, from UserManager's memberId and the -1
        // orderType rule to the full-versus-credit status keys. It also adds isPlatformSupply from
        // the int argument and targets the seller endpoint, so filter changes in one method need
        // the matching change in the other.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", String.valueOf(UserManager.getUserId()));
        map.put("pageSize", String.valueOf(bean.getPageSize()));
        map.put("pageNum",String.valueOf(bean.getPageNum()));
        if (bean.getOrderType() != -1)
        map.put("orderType",String.valueOf(bean.getOrderType()));
        map.put("isPlatformSupply",String.valueOf(isPlatform));
        map.put("tradeMethod",String.valueOf(bean.getPayMode()));
        map.put("searchValue",bean.getContent());
        if (bean.isPayModeFull()){
            if (bean.hasFullStatus()){
                map.put("orderStatus",String.valueOf(bean.getFullStatus()));
            }
        }else {
            if (!bean.isCreditPayStatusAll()){
                map.put("paymentStatus",String.valueOf(bean.getCreditPayStatus()));
            }
            if (!bean.isCreditDeliverStatusAll()){
                map.put("shippingStatus",String.valueOf(bean.getCreditDeliverStatus()));
            }
            if (!bean.isCreditReceiptStatusAll()){
                map.put("receiveStatus",String.valueOf(bean.getCreditReceiptStatus()));
            }
        }
        Call call = service.sellerOrderList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 卖家 订单详情
     * @param id 订单id
     */
    public static  Call sellerOrderDetail(long id, RequestListener<BaseBean<OrderDetail>> listener){
        // Same map as buyerOrderDetail; only the seller detail endpoint differs.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        Call call = service.sellerOrderDetail(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 增减价格
     * @param orderId 订单id
     * @param add 增值
     * @param subtract 减值
     */
    public static Call sellerOrderUpdate(long orderId, String add, String subtract,
                                         RequestListener<BaseBean> listener) {
        // At most one of add or subtract is sent, and add wins. With add "5" and subtract "2",
        // only add="5" goes out. When both are null or empty, the request carries just orderId.
        // The values are strings passed through unparsed.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        if (!TextUtils.isEmpty(add)){
            map.put("add", add);
        }else if (!TextUtils.isEmpty(subtract)){
            map.put("subtract",subtract);
        }
        Call call = service.orderUpdate(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 买家过磅确认
     * @param orderId 订单id
     */
    public static Call poundConfirm(long orderId, RequestListener<BaseBean> listener) {
        // Only the order id is sent; this is the buyer-side confirmation, while sellerPoundConfirm
        // also sends weight and price.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        Call call = service.buyerPoundConfirm(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 过磅信息查询
     * @param orderId 订单id
     */
    public static Call checkPoundInfo(long orderId, RequestListener<BaseBean<PoundBean>> listener) {
        // Fetches pound data for one order; the listener receives a PoundBean.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        Call call = service.checkPound(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 获取卖家仓库信息
     */
    public static Call getRepositories(
            RequestListener<BaseBean<ArrayList<RepositoryBean>>> listener) {
        // No method-specific parameters are sent; the repositories returned are whatever the
        // server associates with the request's payload.
        Call call = service.getRepositories(getDataParam(null));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }
    /**
     * 获取卖家的磅单信息
     */
    public static Call getSellerPoundInfo(long id,
                                          RequestListener<BaseBean<SellerPoundInfo>> listener) {
        // Identifies the pound record by numeric id. getMarketPoundInfo calls the same endpoint
        // but keys the record by orderNo instead.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        Call call = service.getSellerPoundInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }
    /**
     * 获取市场的磅单信息
     */
    public static Call getMarketPoundInfo(String orderNo,
                                          RequestListener<BaseBean<SellerPoundInfo>> listener) {
        // Reuses the seller pound-info endpoint and listener type, but sends orderNo instead of
        // id. Its callback runs with foreground(false), unlike getSellerPoundInfo.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        Call call = service.getSellerPoundInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 买家 确认收货
     * @param orderId
     */
    public static Call confirmReceive(long orderId, RequestListener<BaseBean> listener) {
        // Buyer receipt confirmation; the order id is the only field.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        Call call = service.confirmReceive(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 订单取消
     * @param orderId
     */
    public static Call orderCancel(long orderId, RequestListener<BaseBean> listener) {
        // Cancels by order id alone; the same method serves whichever side calls it, since no role
        // flag is sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        Call call = service.orderCancel(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 卖家 发货
     * @param orderId
     */
    public static Call deliver(long orderId, RequestListener<BaseBean> listener) {
        // Seller shipping action; the order id is the only field sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        Call call = service.deliver(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 订单文件上传
     * @param uploadFile 文件
     * @param orderId 订单id
     * @param type 1:磅单，2:附件，其他类型不上传
     */
    public static Call orderFileUpload(File uploadFile, long orderId, int type,
                                       RequestListener<BaseBean<FileBean>> listener) {
        // call starts as null so that a type other than 1 or 2 falls through the switch and the
        // method returns null without enqueuing. A null file or a file with an empty name also
        // returns null, so callers have to null-check the result. Type 1 goes to the pound upload
        // endpoint and type 2 to the attachment upload endpoint.
        Call call = null;
        if (uploadFile != null && !TextUtils.isEmpty(uploadFile.getName())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("orderId", String.valueOf(orderId));
            // The file becomes a multipart part named aFile, carrying the file's own name, next to
            // a separate text part whose content is the literal fileUpload. The upload methods in
            // this class all send that same shape: payload, text part, file part.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data")
                    , uploadFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", uploadFile.getName()
                    , requestFile);
            RequestBody fileName = RequestBody.create(MediaType.parse(
                    "multipart/form-data"), "fileUpload");
            switch (type) {
                case 1:
                    call = service.poundUpload(getDataParam(map), fileName, body);
                    break;
                case 2:
                    call = service.attachmentUpload(getDataParam(map), fileName, body);
                    break;
                default:
                    break;
            }
            if (call != null) call.enqueue(new RequestCallBack(listener));
            return call;
        }
        return null;
    }

    /**
     * 订单文件删除
     * @param resourceId
     * @param orderId
     */
    public static Call orderFileDelete(String resourceId, long orderId, RequestListener<BaseBean> listener) {
        // The resource id is sent under key id rather than resourceId, which deleteImg and
        // fileDelete use for the same kind of value.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", resourceId);
        map.put("orderId", String.valueOf(orderId));
        Call call = service.orderFileDelete(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 删除图片
     * @param resourceId
     * @param businessId
     * @param type 图片类型
     */
    public static Call deleteImg(String resourceId, long businessId, int type, RequestListener<BaseBean> listener) {
        // Sends the resource id, the owning business id and the image type as strings. The type is
        // a plain int, so the caller must pass the value the server uses for that image kind.
        HashMap<String, String> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("businessId", String.valueOf(businessId));
        map.put("type", String.valueOf(type));
        Call call = service.deleteImg(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 上传凭证
     * @param uploadFile
     */
    public static Call orderEvidenceUpload(File uploadFile,
                                           RequestListener<BaseBean<FileBean>> listener) {
        // The type is fixed at 5, so callers cannot choose the category. Like orderFileUpload, a
        // null file or empty file name returns null and nothing is sent.
        if (uploadFile != null && !TextUtils.isEmpty(uploadFile.getName())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(5));
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data")
                    , uploadFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", uploadFile.getName()
                    , requestFile);
            RequestBody fileName = RequestBody.create(MediaType.parse(
                    "multipart/form-data"), "fileUpload");
            Call call = service.evidenceUpload(getDataParam(map), fileName, body);
            if (call != null)call.enqueue(new RequestCallBack(listener));
            return  call;
        }
        return null;
    }


    /**
     * 删除商品
     * @param orderId  订单id
     * @param productId   商品id
     */
    public static Call orderGoodsDelete(long orderId, long productId, RequestListener<BaseBean<OrderDetail>> listener){
        // The map contains productId and orderId. The listener expects an OrderDetail back, so the
        // response can be the updated order.
        HashMap<String, String> map = new HashMap<>();
        map.put("productId",String.valueOf(productId));
        map.put("orderId",String.valueOf(orderId));

        Call call = service.orderDeleteGoods(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return  call;
    }

    /**
     * @param path      路径
     * @return 调用对象
     */
    public static Call fileUpload(File path, int type, String businessId, RequestListener<BaseBean<UploadBean>> listener) {
        // Returns null before building anything when the file is null or has an empty name.
        // Otherwise the returned Call is enqueued without the null check that orderFileUpload
        // performs. businessId is put as given, including null.
        if (path == null || TextUtils.isEmpty(path.getName())) return null;

        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("businessId", businessId);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), path);
        MultipartBody.Part body = MultipartBody.Part
                .createFormData("aFile", path.getName(), requestFile);
        RequestBody fileName = RequestBody.create(MediaType.parse("multipart/form-data"), "fileUpload");

        Call call = service.fileUpload(getDataParam(map), fileName, body);
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * @param path      路径
     * @return 调用对象
     */
    public static Call sellerRepositoryFileUpload(File path, RequestListener<BaseBean<FileBean>> listener) {
        // Sends type "5" with the same multipart shape as the other uploads, but to the seller
        // repository pound endpoint, and returns a FileBean instead of an UploadBean.
        if (path == null || TextUtils.isEmpty(path.getName())) return null;

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "5");

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), path);
        MultipartBody.Part body = MultipartBody.Part
                .createFormData("aFile", path.getName(), requestFile);
        RequestBody fileName = RequestBody.create(MediaType.parse("multipart/form-data"), "fileUpload");

        Call call = service.sellerRepositoryPoundUpload(getDataParam(map), fileName, body);
        if (call != null) call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * type "1" marks a seller submission on the shared submit endpoint.
     * officialSubmitOrderPoundInfo uses the same endpoint with type "0" and productId/orderNo in
     * place of repertoryId/marketPersonnelId. The weight and the urls string are passed through
     * unparsed under keys weight and url.
     */
    public static Call sellerSubmitPoundInfo(String grossWeight, long repositoryId, long personnelId,
                                             String goodsName, String urls,
                                             RequestListener<BaseBean> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type",                 "1");
        map.put("weight",               grossWeight);
        map.put("repertoryId",          String.valueOf(repositoryId));
        map.put("marketPersonnelId",    String.valueOf(personnelId));
        map.put("goodsName",            goodsName);
        map.put("url",                  urls);

        Call call = service.sellerSubmitPoundInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 卖家 编辑地磅信息
     * @param id
     * @param grossWeight
     * @param repositoryId
     * @param personnelId
     * @param goodsName
     * @param photoPaths
     */
    public static Call sellerEditPoundInfo(long id, String grossWeight, long repositoryId, long personnelId,
                                           String goodsName, String photoPaths,
                                           RequestListener<BaseBean> listener) {
        // Edits an existing record by id. Unlike the submit methods it sends no type key, and
        // photoPaths is sent unchanged under key url.
        HashMap<String, String> map = new HashMap<>();
        map.put("id",                   String.valueOf(id));
        map.put("weight",               grossWeight);
        map.put("repertoryId",          String.valueOf(repositoryId));
        map.put("marketPersonnelId",    String.valueOf(personnelId));
        map.put("goodsName",            goodsName);
        map.put("url",                  photoPaths);

        Call call = service.sellerEditPoundInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 编辑地磅信息
     * @param id
     * @param price
     */
    public static Call operatorEditPoundInfo(long id, double price, RequestListener<BaseBean> listener){
        // Shares the seller edit endpoint but sends only id and price. The price is formatted with
        // String.valueOf(double), so 120 goes out as "120.0" and 99.5 as "99.5".
        HashMap<String, String> map = new HashMap<>();
        map.put("id",                   String.valueOf(id));
        map.put("price",                String.valueOf(price));

        Call call = service.sellerEditPoundInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 后台创建订单 编辑地磅信息
     * @param grossWeight
     * @param productId
     * @param orderNo
     * @param goodsName
     * @param photoPaths
     */
    public static Call officialSubmitOrderPoundInfo(String grossWeight, long productId, String orderNo,
                                                    String goodsName, String photoPaths,
                                                    RequestListener<BaseBean> listener) {
        // Posts to the same submit endpoint as sellerSubmitPoundInfo but with type "0", tying the
        // pound record to a product id and an order number instead of a repository and personnel
        // id.
        HashMap<String, String> map = new HashMap<>();
        map.put("type",                  "0");
        map.put("weight",               grossWeight);
        map.put("productId",            String.valueOf(productId));
        map.put("orderNo",              orderNo);
        map.put("goodsName",            goodsName);
        map.put("url",                  photoPaths);

        Call call = service.sellerSubmitPoundInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 删除文件
     */
    public static Call fileDelete(String resourceId, String businessId,
                                  RequestListener<BaseBean<UploadBean>> listener) {
        // Deletes by resourceId and businessId through the fileDelete endpoint; fileDele sends the
        // same two keys to a different endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("businessId", businessId);

        Call call = service.fileDelete(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 卖家 过磅确认
     * @param orderId
     * @param goodsWeight 净重
     * @param tradePrice 成交价，小于0时不提交
     */
    public static Call sellerPoundConfirm(long orderId, double goodsWeight, double tradePrice
            , RequestListener<BaseBean> listener) {
        // goodsWeight is always sent. tradePrice is the only optional key, and a negative value
        // means leave it out: pass -1 when there is no trade price. Zero is still sent, as "0.0",
        // because String.valueOf(double) keeps the decimal point.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("goodsWeight", String.valueOf(goodsWeight));
        if (tradePrice >= 0)
            map.put("tradePrice", String.valueOf(tradePrice));
        Call call = service.sellerPoundConfirm(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 查看通知
     *
     * @param loginId 用户id
     * @param pageNum
     */
    public static Call findNotice(long loginId, int pageNum,
                                  RequestListener<BaseBean<PageBean<List<MessageBean>>>> listener) {
        // The user id argument is sent under key memberId along with the page number; there is no
        // pageSize, so the page size is left to the server.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", String.valueOf(loginId));
        map.put("pageNum", String.valueOf(pageNum));

        Call call = service.findNotice(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 获取收货地址
     *
     * @param loginId 用户id
     */
    public static Call getShippingAddress(long loginId,
                                          RequestListener<BaseBean<List<AddressBean>>> listener) {
        // The user id argument is sent as memberId; the listener receives a list of AddressBean.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", String.valueOf(loginId));

        Call call = service.getShippingAddress(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }


    /**
     * 保存收货地址
     *
     */
    public static Call addShippingAddress(AddressBean bean,
                                          RequestListener<BaseBean> listener) {
        // Each getter result goes through String.valueOf, so a null string is sent as the text
        // "null" and numbers in decimal form. isDefault becomes "true" or "false". Having no id
        // key is what tells this apart from updateShippingAddress, which sends the same keys plus
        // id.
        HashMap map = new HashMap<>();
        map.put("memberId", String.valueOf(bean.getMemberId()));
        map.put("areaId", String.valueOf(bean.getAreaId()));
        map.put("areaName", String.valueOf(bean.getAreaName()));
        map.put("address", String.valueOf(bean.getAddress()));
        map.put("zipCode", String.valueOf(bean.getZipCode()));
        map.put("consignee", String.valueOf(bean.getConsignee()));
        map.put("phone", String.valueOf(bean.getPhone()));
        map.put("telephone", String.valueOf(bean.getTelephone()));
        map.put("isDefault", "" + bean.isIsDefault());
        Call call = service.addShippingAddress(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Same keys as addShippingAddress plus id, which identifies the address being changed.
     */
    public static Call updateShippingAddress(AddressBean bean,
                                             RequestListener<BaseBean> listener) {
        HashMap map = new HashMap<>();
        map.put("memberId", String.valueOf(bean.getMemberId()));
        map.put("areaId", String.valueOf(bean.getAreaId()));
        map.put("areaName", String.valueOf(bean.getAreaName()));
        map.put("address", String.valueOf(bean.getAddress()));
        map.put("zipCode", String.valueOf(bean.getZipCode()));
        map.put("consignee", String.valueOf(bean.getConsignee()));
        map.put("phone", String.valueOf(bean.getPhone()));
        map.put("telephone", String.valueOf(bean.getTelephone()));
        map.put("isDefault", "" + bean.isIsDefault());
        map.put("id", "" + bean.getId());
        Call call = service.updateShippingAddress(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 删除收货地址
     */
    public static Call deleteShippingAddress(AddressBean bean, RequestListener<BaseBean> listener) {
        // A single address id is sent under the plural key ids, so only one address is deleted per
        // call.
        HashMap map = new HashMap<>();
        map.put("ids", "" + bean.getId());
        Call call = service.deleteShippingAddress(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 收藏
     */
    public static Call collectionfindList(int tabIndex,
                                          RequestListener<BaseBean<CollectionBean>> listener) {
        // tabIndex is sent as a decimal string; the listener expects one CollectionBean.
        HashMap map = new HashMap<>();
        map.put("tabIndex", "" + tabIndex);
        Call call = service.collectionfindList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 版本
     */
    public static Call checkVersion(RequestListener<BaseBean<VersionBean>> listener) {
        // Unlike the other methods, this one skips the getDataParam helpers. It fills a Data
        // object's body with the JSON tree of the map {"channel": "Android"} and passes Gson's
        // string form of that whole Data object to the service.
        Gson gson = new Gson();
        Data data = new Data();

        HashMap map = new HashMap<>();
        map.put("channel", "Android");
        data.body = gson.toJsonTree(map);
        Call call = service.checkVersion(gson.toJson(data));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 清空通知
     *
     * @param noticeId
     * @param isAll 为true时清空全部通知
     */
    public static Call clearNotices(String noticeId, boolean isAll,
            RequestListener<BaseBean> listener) {
        // When isAll is true the noticeId argument is ignored and the payload has no
        // method-specific keys. Otherwise only noticeId is sent. Both branches hit the same
        // endpoint and enqueue the same way.
        Call call;
        if (isAll) {
            call = service.clearNotices(getDataParam(null));
            call.enqueue(new RequestCallBack(listener));
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("noticeId", noticeId);

            call = service.clearNotices(getDataParam(map));
            call.enqueue(new RequestCallBack(listener));
        }
        return call;
    }

    /**
     * 获取城市列表
     */
    public static Call getAddressList(String level, String id,
            RequestListener<BaseBean<List<CityBean>>> listener) {
        // parent is sent only when id is non-empty, so a call with an empty id asks only by level.
        // For example, level "2" with id "110" sends both level and parent="110".
        HashMap<String, String> map = new HashMap<>();
        map.put("level", level);
        if (!TextUtils.isEmpty(id)) {
            map.put("parent", id);
        }
        Call call = service.getAddressList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 获取店铺信息
     */
    public static Call getStoreInfo(
            RequestListener<BaseBean<StoreInfo>> listener) {
        // Sends no method-specific parameters; the overload below adds a memberId to ask for
        // another user's store.
        Call call = service.getStoreInfo(getDataParam(null));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 获取指定用户的店铺信息
     */
    public static Call getStoreInfo(long memberId,
                                    RequestListener<BaseBean<StoreInfo>> listener) {
        // memberId goes into the Object map as a Long, so getDataParamObject is used instead of
        // the String-map helper.
        HashMap<String, Object> map = new HashMap<>();
        map.put("memberId", memberId);
        Call call = service.getStoreInfo(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 获取名片信息
     */
    public static Call showMyInfo(RequestListener<BaseBean<SimpleUser>> listener) {
        // Passes null as the parameter map; the listener receives a SimpleUser.
        Call call = service.showMyInfo(getDataParam(null));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 取消收藏
     */
    public static Call collectionDel(String productIds, int type,
                                     RequestListener<BaseBean> listener) {
        // productIds is a single string passed as given, and type becomes its decimal string. The
        // raw HashMap accepts both without type arguments.
        HashMap map = new HashMap<>();
        map.put("productIds", productIds);
        map.put("type","" + type);
        Call call = service.collectionDel(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }


    /**
     * 合同中心收藏产品
     */
    public static Call addByCollection(String productIds,
                                       RequestListener<BaseBean> listener) {
        // Sends only the productIds string to the add-by-collection endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("productIds", productIds);
        Call call = service.addByCollection(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }


    /**
     * 删除购物车
     */
    public static Call cartDelete(String id, RequestListener<BaseBean> listener) {
        // The id argument is sent under key cartItemIds.
        HashMap<String, String> map = new HashMap<>();
        map.put("cartItemIds", id);
        Call call = service.cartDelete(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 修改购物车信息
     */
    public static Call cartUpdate(String cardId, String cartItemId, String quantity,
                                  RequestListener<BaseBean> listener) {
        // The cardId parameter is sent as cartId, while cartItemId and quantity go under the
        // plural keys cartItemIds and quantitys, exactly as spelled here.
        HashMap<String, String> map = new HashMap<>();
        map.put("cartId", cardId);
        map.put("cartItemIds", cartItemId);
        map.put("quantitys", quantity);
        Call call = service.cartUpdate(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 购买确认订单
     *
     * @param id         商品id，来自购物车时不提交
     * @param quantity   数量
     * @param productIds 购物车商品ids
     * @param fromCart
     */
    public static Call confirmOrder(String id, String quantity, String productIds,
            boolean fromCart, RequestListener<BaseBean<BuyGoodsBean>> listener) {
        // When fromCart is true, id is left out and the order is described by productIds and
        // quantitys alone. memberId always comes from UserManager, never from an argument.
        HashMap map = new HashMap<>();
        if (!fromCart) {
            map.put("id", id);
        }
        map.put("quantitys", quantity);
        map.put("productIds", productIds);
        map.put("memberId", "" + UserManager.getUserId());

        Call call = service.confirmOrder(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 保存发票
     *
     * @param invoiceBean
     */
    public static Call saveInvoice(InvoiceBean invoiceBean
            , RequestListener<BaseBean<InvoiceBean>> listener) {

        // invoiceId and companyType are concatenated into strings. The other values are put as
        // returned, nulls included. The majorBusiness key is filled from getCompanyMajorBusiness.
        HashMap map = new HashMap<>();
        map.put("invoiceId", "" + invoiceBean.getInvoiceId());
        map.put("companyName", invoiceBean.getCompanyName());
        map.put("companyBankName", invoiceBean.getCompanyBankName());
        map.put("bankAccount", invoiceBean.getBankAccount());
        map.put("companyType", "" + invoiceBean.getCompanyType());
        map.put("companyPhone", invoiceBean.getCompanyPhone());
        map.put("companyAddress", invoiceBean.getCompanyAddress());
        map.put("majorBusiness", invoiceBean.getCompanyMajorBusiness());
        map.put("taxpayerNo", invoiceBean.getTaxpayerNo());
        Call call = service.saveInvoice(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * receviceId (spelled so) is sent only for a non-empty addressId, and orderInformationFeeIds
     * only for non-empty confirmOrderIds. isInvoice becomes "true" or "false", and id, quantitys
     * and productIds are always put even when null.
     */
    public static Call createOrder(String id, String quantity, String productId, String addressId
            , boolean isNeedInvice, String confirmOrderIds, RequestListener<BaseBean> listener) {
        HashMap map = new HashMap<>();
        map.put("id", id);
        map.put("quantitys", quantity);
        map.put("productIds", productId);
        if (!TextUtils.isEmpty(addressId))
            map.put("receviceId", addressId);
        map.put("isInvoice", "" + isNeedInvice);
        if (!TextUtils.isEmpty(confirmOrderIds))
            map.put("orderInformationFeeIds", confirmOrderIds);
        Call call = service.createOrder(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));

        return call;
    }

    /**
     * 现货待审核列表
     * @param pageNum 页数
     * @param searchWord 关键字
     */
    public static Call auditingSpotList(int pageNum, String searchWord,
                                        RequestListener<BaseBean<PageBean<ArrayList<SpotContractBean>>>> listener) {
        // The page size is fixed at 10; pageNum and keyWords come from the caller, and keyWords is
        // put even when empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(10));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("keyWords", searchWord);
        Call call = service.auditingSpotList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;

    }

    /**
     * 现货已审核列表
     * @param pageNum 页数
     * @param searchWord 关键字
     */
    public static Call aduitedSpotList(int pageNum, String searchWord,
                                       RequestListener<BaseBean<PageBean<ArrayList<SpotContractBean>>>> listener) {
        // Same map as auditingSpotList, sent to the audited-list endpoint; getSpotList reaches
        // this through tab 1.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(10));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("keyWords", searchWord);
        Call call = service.aduitedSpotList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 我的合同列表
     * @param tabIndex 0、1、2 以外的值不发请求
     * @param pageNum 页数
     * @param searchWord 关键字
     */
    public static Call getSpotList(int tabIndex, int pageNum, String searchWord,
                                   RequestListener<BaseBean<PageBean<ArrayList<SpotContractBean>>>> listener) {
        // Builds one map, then chooses the endpoint by tab: 0 goes to findHyList, 1 to
        // aduitedSpotList and 2 to auditingSpotList. Any other tab leaves call null, so nothing is
        // sent and null is returned. The page size is fixed at 10.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(10));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("keyWords", searchWord);
        Call call  = null;
        switch (tabIndex){
            case 0 :
                call = service.findHyList(getDataParam(map));
                break;
            case 1:
                call = service.aduitedSpotList(getDataParam(map));
                break;
            case 2:
                call = service.auditingSpotList(getDataParam(map));
                break;
        }
        if (call != null) call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 显示信息
     * @param productId 商品id
     * @param isEdit 是否编辑
     */
    public static Call showInfo(String productId,int isEdit,
                                RequestListener<BaseBean<ReleaseSpotShowInfoBean>> listener){
        // Adds appCode from AppEnv.signatureHash next to productId and isEdit. isEdit stays an
        // Integer in the Object map; searchBuyDetail sends the same appCode key.
        HashMap<String, Object> map = new HashMap<>();
        map.put("productId", productId);
        map.put("isEdit", isEdit);
        map.put("appCode", AppEnv.signatureHash);
        Call call = service.showInfo(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 删除商品
     * @param ids 商品ids
     */
    public static Call delete(String ids, RequestListener<BaseBean> listener){
        // Sends the ids string unchanged under key ids.
        HashMap<String, String> map = new HashMap<>();
        map.put("ids", ids);
        Call call = service.delete(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 删除求购
     * @param ids
     */
    public static Call buyDelete(String ids, RequestListener<BaseBean> listener){
        // The ids argument is sent under key purchaseIds.
        HashMap<String, String> map = new HashMap<>();
        map.put("purchaseIds", ids);
        Call call = service.buyDelete(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 发布现货
     * @param categoryId 类目id
     * @param goodsTitle 标题
     * @param goodsPrice 价格，仅在不面议时提交
     * @param isNy 是否面议，0:不面议
     * @param metricUnit 单位
     * @param goodsStock 库存
     * @param color 颜色
     * @param use 用途
     */
    public static Call saveProduct(
            String image, String address, String categoryId, String goodsTitle, String goodsPrice, int isNy
            , String metricUnit, String goodsStock, int isAudit
                                   , String productContent, String quotationDesc, String contentDetail,
                                   String auxiliaryProductContent, String auxiliaryQuotationDesc, String deliveryAddress,
                                   String model, String color, String use, String processMethod,
                                   long supportingCategroyId,
                                   RequestListener<BaseBean> listener){
        // The parameters are renamed on the way out. image becomes resourceId, address becomes
        // businessId, goodsTitle name, goodsStock monthStock and isAudit status. productContent
        // becomes sourceDesc, quotationDesc machineDesc, contentDetail largeDesc,
        // auxiliaryProductContent singleDesc and auxiliaryQuotationDesc content. deliveryAddress
        // becomes fromAddress, model standard, processMethod machine, and supportingCategroyId
        // supplyArea.
        HashMap map = new HashMap<>();
        map.put("resourceId", image);
        map.put("categoryId", categoryId);
        map.put("businessId", address);
        map.put("negotiable", String.valueOf(isNy));
        // The price goes out only when isNy is 0. With isNy 1 the request carries negotiable "1"
        // and no price key, even if goodsPrice was filled in.
        if (isNy == 0) {
            map.put("price", goodsPrice);
        }
        map.put("unit", metricUnit);
        map.put("monthStock", goodsStock);
        map.put("categoryId", categoryId);
        map.put("name", goodsTitle);
        map.put("monthStock", goodsStock);
        map.put("status", String.valueOf(isAudit));
        map.put("sourceDesc", productContent);
        map.put("machineDesc", quotationDesc);
        map.put("largeDesc", contentDetail);
        map.put("singleDesc", auxiliaryProductContent);
        map.put("content", auxiliaryQuotationDesc);
        map.put("fromAddress", deliveryAddress);
        map.put("standard", model);
        map.put("color", color);
        map.put("use", use);
        map.put("machine", processMethod);
        map.put("supplyArea", "" + supportingCategroyId);
        Call call = service.saveProduct(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 发布现货
     * @param categoryId 类目id
     * @param goodsTitle 标题
     * @param goodsPrice 价格，仅在不面议时提交
     * @param isNy 是否面议，0:不面议
     * @param metricUnit 单位
     * @param goodsStock 库存
     * @param color 颜色
     * @param use 用途
     */
    public static Call saveOfficialProduct(long weightNoteId,
            String image, String address, long platformId, String categoryId, String goodsTitle, String goodsPrice, int isNy
            , String metricUnit, String goodsStock, int isAudit
            , String productContent, String quotationDesc, String contentDetail,
            String auxiliaryProductContent, String auxiliaryQuotationDesc, String deliveryAddress,
            String model, String color, String use, String processMethod,
            long supportingCategroyId,
            RequestListener<BaseBean> listener){
        // Uses the same parameter-to-key mapping and the same price rule as saveProduct. It adds
        // platformStoreId and weightNoteId as decimal strings and posts to the official-product
        // endpoint.
        HashMap map = new HashMap<>();
        map.put("platformStoreId", String.valueOf(platformId));
        map.put("weightNoteId", String.valueOf(weightNoteId));
        map.put("resourceId", image);
        map.put("categoryId", categoryId);
        map.put("businessId", address);
        map.put("negotiable", String.valueOf(isNy));
        if (isNy == 0) {
            map.put("price", goodsPrice);
        }
        map.put("unit", metricUnit);
        map.put("monthStock", goodsStock);
        map.put("categoryId", categoryId);
        map.put("name", goodsTitle);
        map.put("monthStock", goodsStock);
        map.put("status", String.valueOf(isAudit));
        map.put("sourceDesc", productContent);
        map.put("machineDesc", quotationDesc);
        map.put("largeDesc", contentDetail);
        map.put("singleDesc", auxiliaryProductContent);
        map.put("content", auxiliaryQuotationDesc);
        map.put("fromAddress", deliveryAddress);
        map.put("standard", model);
        map.put("color", color);
        map.put("use", use);
        map.put("machine", processMethod);
        map.put("supplyArea", "" + supportingCategroyId);
        Call call = service.saveOfficialProduct(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 图片上传
     * @param fileName
     * @param type
     * @param businessId
     */
    public static Call upload(File fileName, int type, String businessId,
                              RequestListener<BaseBean<FileUploadBean>> listener){
        // Returns null without sending when the file is null or has an empty name. Otherwise it
        // sends the type, the businessId and the usual aFile and fileUpload parts, and returns a
        // FileUploadBean result.
        if (fileName != null && !TextUtils.isEmpty(fileName.getName())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(type));
            map.put("businessId",businessId);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileName);
            MultipartBody.Part body = MultipartBody.Part.createFormData("aFile", fileName.getName(), requestFile);

            RequestBody fileNames = RequestBody.create(MediaType.parse("multipart/form-data"), "fileUpload");
            Call call = service.upload(getDataParam(map), fileNames, body);

            call.enqueue(new RequestCallBack(listener));
            return call;
        }
        return null;
    }

    /**
     * 删除图片
     * @param resourceId
     * @param businessId
     */
    public static Call fileDele(String resourceId, String businessId,
                                RequestListener<BaseBean> listener){
        // Sends the same resourceId and businessId keys as fileDelete, but to the fileDele
        // endpoint and with an untyped listener.
        HashMap<String, String> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("businessId", businessId);
        Call call = service.fileDele(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 更新货源信息
     * @param productId 货源id
     * @param categoryId 类目id
     * @param goodsTitle 标题
     * @param goodsPrice 价格，仅在不面议时提交
     * @param isNy 是否面议，0:不面议
     * @param metricUnit 单位
     * @param goodsStock 库存
     * @param color 颜色
     * @param use 用途
     */
    public static Call updateProduct(
            String productId, String categoryId, String goodsTitle, String goodsPrice, int isNy, String metricUnit,
            String goodsStock, int isAudit, String productContent,
            String quotationDesc, String contentDetail, String auxiliaryProductContent, String auxiliaryQuotationDesc,
            String deliveryAddress, String model, String color, String use, String processMethod,
            long supportingCategroyId,
            RequestListener<BaseBean> listener){
        // Identifies the product by productId and otherwise follows saveProduct's key mapping and
        // its price-only-when-isNy-is-0 rule. It sends no resourceId or businessId, so images and
        // address are not changed through this call.
        HashMap map = new HashMap<>();
        map.put("productId", productId);
        map.put("categoryId", categoryId);
        map.put("name", goodsTitle);
        map.put("negotiable", String.valueOf(isNy));
        if (isNy == 0) {
            map.put("price", goodsPrice);
        }
        map.put("unit", metricUnit);
        map.put("monthStock", goodsStock);
        map.put("status", String.valueOf(isAudit));
        map.put("sourceDesc", productContent);
        map.put("machineDesc", quotationDesc);
        map.put("largeDesc", contentDetail);
        map.put("singleDesc", auxiliaryProductContent);
        map.put("content", auxiliaryQuotationDesc);
        map.put("fromAddress", deliveryAddress);
        map.put("standard", model);
        map.put("color", color);
        map.put("use", use);
        map.put("machine", processMethod);
        map.put("supplyArea","" + supportingCategroyId);

        Call call = service.updateProduct(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Passes null as the parameter map; no paging or search keys are sent.
     */
    public static Call searchList(RequestListener<BaseBean<PageBean<List<ReleaseBean>>>> listener){
        Call call = service.searchList(getDataParam(null));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * The id argument is sent as purchaseId, together with appCode from AppEnv.signatureHash.
     */
    public static Call searchBuyDetail(String id,
                                       RequestListener<BaseBean<ReleaseBean>> listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("purchaseId", id);
        map.put("appCode", AppEnv.signatureHash);
        Call call = service.searchBuyDetail(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Sends the url string as given under headPortrait; uploading the image itself is a separate
     * call.
     */
    public static Call setHeadPortrait(String url, RequestListener<BaseBean> listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("headPortrait", url);
        Call call = service.setHeadPortrait(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 发布求购
     * @param bean
     */
    public static Call releaseBuy(ReleaseBean bean, RequestListener<BaseBean> listener){
        // Numeric ids and the negotiable flag are concatenated into strings, so negotiable becomes
        // "true" or "false". priceDescript is sent only when the purchase is not negotiable.
        HashMap map = new HashMap<>();
        map.put("productCategoryId",   "" + bean.getProductCategoryId());
        map.put("buyer",            bean.getBuyer());
        map.put("phone",            bean.getPhone());
        map.put("areaId",           "" + bean.getAreaId());
        map.put("title",            bean.getTitle());
        map.put("qtyDescript",      bean.getQtyDescript());
        map.put("negotiable",   "" + bean.isNegotiable());
        map.put("address",           bean.getAddress());
        if (!bean.isNegotiable()) {
            map.put("priceDescript",    bean.getPriceDescript());
        }
        map.put("content",          bean.getContent());
        map.put("resourceId",       bean.getResourceId());

        Call call = service.releaseBuy(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 求购修改
     * @param bean
     */
    public static Call buyUpdate(ReleaseBean bean, RequestListener<BaseBean> listener){
        // Unlike releaseBuy, priceDescript is always sent whether or not the purchase is
        // negotiable, and purchaseId identifies the record being changed.
        HashMap map = new HashMap<>();
        map.put("productCategoryId",   "" + bean.getProductCategoryId());
        map.put("purchaseId",       bean.getPurchaseId());
        map.put("buyer",            bean.getBuyer());
        map.put("phone",            bean.getPhone());
        map.put("areaId",           "" + bean.getAreaId());
        map.put("title",            bean.getTitle());
        map.put("qtyDescript",      bean.getQtyDescript());
        map.put("negotiable",   "" + bean.isNegotiable());
        map.put("address",           bean.getAddress());
        map.put("priceDescript",    bean.getPriceDescript());
        map.put("content",          bean.getContent());
        map.put("resourceId",       bean.getResourceId());
        Call call = service.buyUpdate(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 提现详情
     */
    public static Call withdrawCashInfo(RequestListener<BaseBean<WithdrawCashInfo>> listener){
        // No method-specific parameters are sent; the listener receives a WithdrawCashInfo.
        Call call = service.withdrawCashInfo(getDataParam(null));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 申请提现
     */
    public static Call withdrawCash(RequestListener<BaseBean> listener){
        // Sends no amount or account; the request carries only what getDataParam adds for a null
        // map.
        Call call = service.withdrawCash(getDataParam(null));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 提现记录
     * @param pageNum 页数
     */
    public static Call withdrawRecordList(int pageNum,
                                          RequestListener<BaseBean<PageBean<ArrayList<WithdrawRecord>>>> listener){
        // The page size is fixed at 10, and the callback is configured with foreground(false).
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(10));
        map.put("pageNum", String.valueOf(pageNum));

        Call call = service.withdrawRecordList(getDataParam(map));

        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 获取收藏列表
     * @param tableIndex 收藏类型
     * @param pageNum 页数
     */
    public static Call contractCollectionList(int tableIndex, int pageNum,
                                              RequestListener<BaseBean<PageBean<ArrayList<CollectionListBean>>>> listerner){
        // tableIndex is sent under key tabIndex, with a fixed page size of 10.
        HashMap<String, String> map = new HashMap<>();
        map.put("tabIndex", String.valueOf(tableIndex));
        map.put("pageSize", String.valueOf(10));
        map.put("pageNum", String.valueOf(pageNum));

        Call call = service.contractCollectionList(getDataParam(map));
        call.enqueue(new RequestCallBack(listerner));
        return call;
    }

    /**
     * 合同中心取消收藏
     * @param ids 收藏产品ids
     * @param type 收藏类型
     */
    public static Call contractCollectionDelete(String ids, int type,
                                                RequestListener<BaseBean> listener) {
        // The ids are sent under productIds and the collection type as its decimal string.
        HashMap<String, String> map = new HashMap<>();
        map.put("productIds", ids);
        map.put("type", String.valueOf(type));

        Call call = service.contractCollectionDelete(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * title is sent under key info and phone under phoneNum.
     */
    public static Call buyAndSeller(String title, String phone,
                                    RequestListener<BaseBean> listener){
        HashMap<String, String> map =  new HashMap<>();
        map.put("info", title);
        map.put("phoneNum",phone);
        Call call = service.buyAndSeller(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 更新银行卡信息
     * @param accountName 开户名称
     * @param accountBank 开户银行name
     * @param accountNumber 银行账号
     * @param branchName 开户银行的支行
     * @param smsCode 验证码
     */
    public static Call updateBankInfo(String accountName, String accountBank,
                                      String accountNumber, String branchName, String smsCode, RequestListener<BaseBean> listener){
        // The arguments are renamed on the way out: accountName becomes bankUser, accountBank
        // bankName, accountNumber cardNo and branchName branchBank. The SMS code goes under
        // capita, the same key bindPhone uses.
        HashMap<String, String> map = new HashMap<>();
        map.put("bankUser", accountName);
        map.put("bankName", accountBank);
        map.put("cardNo", accountNumber);
        map.put("branchBank", branchName);
        map.put("capita", smsCode);
        Call call = service.updateBankInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 查看店铺额度
     * @param storeId
     */
    public static Call creditRecordList(long storeId
            , RequestListener<BaseBean<ArrayList<CreditRecordGroup>>> listener){
        // The store id is sent as its decimal string; the listener receives a list of
        // CreditRecordGroup.
        HashMap<String, String> map = new HashMap<>();
        map.put("storeId",String.valueOf(storeId));
        Call call = service.creditRecordList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 清欠
     */
    public static Call impurity(String sn
            , double impurity
            , String smsCode
            , RequestListener<BaseBean> listener){
        // The amount goes out as String.valueOf(double), for example 15 becomes "15.0", under
        // decAmount. The smsCode argument is sent under key info, not capita as in
        // impurityResponse.
        HashMap<String, String> map = new HashMap<>();
        map.put("sn",           sn);
        map.put("decAmount",    String.valueOf(impurity));
        map.put("info",         smsCode);
        Call call = service.impurity(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 清欠响应
     */
    public static Call impurityResponse(String sn, double fee,String smsCode,
                                        RequestListener<BaseBean> listener){
        // access is always sent as "true", so this method can only accept. The fee goes out via
        // String.valueOf(double) and the SMS code under capita.
        HashMap<String, String> map = new HashMap<>();
        map.put("sn", sn);
        map.put("access", String.valueOf(true));
        map.put("fee", String.valueOf(fee));
        map.put("capita", smsCode);
        Call call = service.impurityResponse(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 资讯详情（分享标题）
     */
    public static Call newsDetail(String newsId, RequestListener<BaseBean<NewsDetail>> listener){
        // The news id is sent under key id, and the callback runs with foreground(false).
        HashMap<String, String> map = new HashMap<>();
        map.put("id", newsId);
        Call call = service.newsDetail(getDataParam(map));
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 获取清欠信息
     */
    public static Call impurityContent(String sn,
                                       RequestListener<BaseBean<ImpurityContentBean>> listener){
        // Sends only the serial number sn, the same key impurity and impurityResponse use.
        HashMap<String, String> map = new HashMap<>();
        map.put("sn", sn);
        Call call = service.impurityContent(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 信用赊购模式切换
     * @param type 交易模式
     * @param orderId 订单id
     */
    public static Call payMode(int type, long orderId, RequestListener<BaseBean> listener){
        // Both the mode and the order id are sent as decimal strings; the int type is passed
        // through unchecked.
        HashMap<String, String> map  = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("orderId", String.valueOf(orderId));
        Call call = service.payMode(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 获取会员状态
     */
    public static Call vipByUserId(long memberId, RequestListener<BaseBean<Integer>> listener){
        // Same vip endpoint as vip(), but with an explicit memberId; the result is an Integer
        // status.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", String.valueOf(memberId));
        Call call = service.vip(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Uses the no-argument getDataParam() and sends no memberId, unlike vipByUserId.
     */
    public static Call vip(RequestListener<BaseBean<Integer>> listener){
        Call call = service.vip(getDataParam());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * No parameters are sent, and the callback runs with foreground(false).
     */
    public static Call operatorUser(RequestListener<BaseBean> listener){
        Call call = service.operatorUser(getDataParam());
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 会员服务列表
     */
    public static Call vipFee(RequestListener<BaseBean> listener){
        // The listener is an untyped BaseBean, so the caller has to interpret the data itself.
        Call call = service.vipFee(getDataParam());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 获取广告
     */
    public static Call ad(int adType, RequestListener<BaseBean<AdBean>> listener){
        // adType is sent under key configType, and the callback uses foreground(false).
        HashMap<String, String> map = new HashMap<>();
        map.put("configType", String.valueOf(adType));
        Call call = service.ad(getDataParam(map));
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /*========= 商品列表 start =========*/
    /**
     * 商品列表查询
     * @param request
     */
    public static Call goodsSpotList(GoodsRequestBean request, RequestListener<BaseBean<PageBean<List<GoodsSpotBean>>>> listener){
        // A search request takes priority. Only when it is not from search does a category or
        // module origin select the category query. A request with none of these flags returns null
        // and sends nothing.
        if (request.isFromSearch()){
            return goodsSpotListForSearch(request,listener);
        }else if (request.isFromCategory() || request.isFromModule()){
            return goodsSpotListForCategory(request,listener);
        }else {
            return null;
        }
    }

    /**
     * 通过搜索查询
     * @param request
     */
    public static Call goodsSpotListForSearch(GoodsRequestBean request, RequestListener<BaseBean<PageBean<List<GoodsSpotBean>>>> listener){
        // Sends paging, searchType and searchContent. No category or sort keys are sent on this
        // path, even if the bean holds them.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(request.getPageNum()));
        map.put("pageSize", String.valueOf(request.getPageSize()));
        map.put("searchType", String.valueOf(request.getSearchType()));
        map.put("searchContent", request.getContent());
        Call call = service.goodsSpotListForSearch(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 通过分类查询
     * @param request
     */
    public static Call goodsSpotListForCategory(GoodsRequestBean request, RequestListener<BaseBean<PageBean<List<GoodsSpotBean>>>> listener){
        // getOption must return non-null, since getSortType is called on it without a check.
        // categoryIds is sent only when non-empty. Sort type 2 sends updateTimeSort and 3 sends
        // priceSort, so with sort type 3 and price sort 1 the request carries priceSort "1" and no
        // time sort. Any other sort type sends no sort key.
        GoodsRequestBean.Option option = request.getOption();

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(request.getPageNum()));
        map.put("pageSize", String.valueOf(request.getPageSize()));
        if (!TextUtils.isEmpty(request.getProductCategoryIds())) map.put("categoryIds", request.getProductCategoryIds());
        if (option.getSortType() == 2) {
            map.put("updateTimeSort", String.valueOf(request.getUpdateTimeSort()));
        }else if (option.getSortType() == 3){
            map.put("priceSort", String.valueOf(request.getPriceSort()));
        }


        Call call = service.goodsSpotList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }
    /*========= 商品列表 end =========*/

    /**
     * 热门推荐列表
     */
    public static Call RecommendList(RequestListener<BaseBean<ArrayList<RecommendTender>>> listener){
        // No parameters are sent; the listener is typed like getRecommendTenders, with an
        // ArrayList of RecommendTender.
        Call call = service.RecommendList(getDataParam());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 客服联系人列表
     */
    public static Call getContacts(
            int pageNum,
            RequestListener<BaseBean<List<ContactBean>>> listener) {
        // The page number goes under key pageNumber, not pageNum as in the other paged calls here.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNum));
        Call call = service.getContacts(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * @param searchContent 联系人等信息
     */
    public static  Call searchContacts(String searchContent
            ,RequestListener<BaseBean<List<ContactBean>>> listener) {
        // The search text is sent unchanged under searchContent; there is no paging key.
        HashMap<String, String> map = new HashMap<>();
        map.put("searchContent", searchContent);
        Call call  = service.searchContacts(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 仓库“待审”磅单
     */
    public static Call getRepositoryStatusPoundList(int type,
                                                    RequestListener<BaseBean<List<RepositoryPoundBean>>> listener) {
        // The caller's type argument becomes goodsStatus, not type: the call is
        // getRepositoryPoundList(1, 1, type). A negative value therefore drops the goodsStatus
        // filter.
        return getRepositoryPoundList(1, 1, type, listener);
    }

    /**
     * 仓库入库的等待过磅
     */
    public static Call getRepositoryEnterPoundList(
            RequestListener<BaseBean<List<RepositoryPoundBean>>> listener) {
        // Passes goodsStatus -1, so the request carries only type "1" and status "0".
        return getRepositoryPoundList(1, 0, -1, listener);
    }

    /**
     * 仓库 出库流程的等待过磅
     */
    public static Call getRepositoryExitPoundList(
            RequestListener<BaseBean<List<RepositoryPoundBean>>> listener) {
        // Uses its own exit endpoint with no parameters instead of going through
        // getRepositoryPoundList.
        Call call = service.getRepositoryExitPoundList(getDataParam());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }


    /**
     * 仓库等待过磅信息
     *
     * @param type 流程类型
     * @param status    状态
     * @param goodsStatus 小于0时不提交
     */
    public static Call getRepositoryPoundList(int type, int status, int goodsStatus,
                                              RequestListener<BaseBean<List<RepositoryPoundBean>>> listener) {
        // goodsStatus below zero leaves the key out; the enter-list helper relies on this with -1.
        // type and status are always sent as decimal strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("status", String.valueOf(status));
        if (goodsStatus >= 0) map.put("goodsStatus", String.valueOf(goodsStatus));
        Call call = service.getRepositoryPoundList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 拥有仓库店铺列表
     */
    public static Call getStoreList(
            RequestListener<BaseBean<ArrayList<StoreBean>>> listener) {
        // No parameters are sent, and the callback uses foreground(false).
        Call call = service.getStoreList(getDataParam());
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * @param editType 编辑类型
     * @param baseInfo
     */
    public static Call promotionUserInfoForBase(int editType, PromotionBaseInfoBean baseInfo,
                                                RequestListener<BaseBean> listener){
        // type "0" marks a base-info record on the shared promotionUserInfo endpoint; the
        // assessment and offer variants send "1" and "2". The ids go out via String.valueOf, while
        // lon and lat are put as returned.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("editType", String.valueOf(editType));
        map.put("id", String.valueOf(baseInfo.getId()));
        map.put("customerName", baseInfo.getCustomerName());
        map.put("customerPhone", baseInfo.getCustomerPhone());
        map.put("cityId", String.valueOf(baseInfo.getCityId()));
        map.put("provinceId", String.valueOf(baseInfo.getProvinceId()));
        map.put("areaId", String.valueOf(baseInfo.getAreaId()));
        map.put("addressInfo", baseInfo.getAddressInfo());
        map.put("lon", baseInfo.getLon());
        map.put("lat", baseInfo.getLat());
        map.put("remark", baseInfo.getRemark());

        Call call = service.promotionUserInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Sends type "1" to the same endpoint as the base and offer variants.
     */
    public static Call promotionUserInfoForAssessment(int editType,
            PromotionAssessmentBean assessment,
            RequestListener<BaseBean> listener){
        // A raw HashMap is passed to getDataParamObject, unlike the base and offer variants, which
        // use a String map and getDataParam. The numeric fields are concatenated into strings, so
        // a null getter result would be sent as the text "null".
        HashMap map = new HashMap<>();
        map.put("type", "1");
        map.put("editType", String.valueOf(editType));
        map.put("id", String.valueOf(assessment.getId()));
        map.put("customerName", assessment.getCustomerName());
        map.put("customerPhone", assessment.getCustomerPhone());
        map.put("addressInfo", assessment.getAddressInfo());
        map.put("industryLevel", String.valueOf(assessment.getIndustryLevel()));
        map.put("lon", assessment.getLon());
        map.put("lat", assessment.getLat());
        map.put("cityId", String.valueOf(assessment.getCityId()));
        map.put("provinceId", String.valueOf(assessment.getProvinceId()));
        map.put("areaId", String.valueOf(assessment.getAreaId()));
        map.put("remark", assessment.getRemark());
        map.put("siteArea", "" + assessment.getSiteArea());
        map.put("employeeNumber", "" + assessment.getEmployeeNumber());
        map.put("isOwnCar", "" + assessment.getIsOwnCar());
        map.put("carInfo", assessment.getCarInfo());
        map.put("equipmentInfo", assessment.getEquipmentInfo());
        map.put("machiningInfo", assessment.getMachiningInfo());
        map.put("assessProductInfo", assessment.getAssessProductInfo());

        Call call = service.promotionUserInfo(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * type "2" marks an offer record; quoteType and productType are sent as decimal strings.
     */
    public static Call promotionUserInfoForOffer(int editType,PromotionOfferBean offer,
                                                 RequestListener<BaseBean> listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("editType", String.valueOf(editType));
        map.put("id", String.valueOf(offer.getId()));
        map.put("customerName", offer.getCustomerName());
        map.put("customerPhone", offer.getCustomerPhone());
        map.put("quoteType", String.valueOf(offer.getQuoteType()));
        map.put("productType", String.valueOf(offer.getProductType()));
        map.put("productName", offer.getProductName());
        map.put("remark", offer.getRemark());

        Call call = service.promotionUserInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Sends the page number and the search string; searchStr is put even when empty.
     */
    public static Call getPromotionUserList(String searchStr, int pageNum,
                                            RequestListener<BaseBean<PageBean<ArrayList<PromotionUserBean>>>> listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("searchStr", searchStr);

        Call call = service.getPromotionUserList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * The type "0" sent here matches the base-info value used when saving, so the server returns
     * the same record kind.
     */
    public static Call getPromotionBaseInfo(int id
            , RequestListener<BaseBean<PromotionBaseInfoBean>> listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("type", "0");
        Call call = service.getPromotionBaseInfo(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * type "1" pairs this read with promotionUserInfoForAssessment.
     */
    public static Call getPromotionAssessment(int id
            , RequestListener<BaseBean<PromotionAssessmentBean>> listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("type", "1");
        Call call = service.getPromotionAssessment(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * type "2" pairs this read with promotionUserInfoForOffer.
     */
    public static Call getPromotionOffer(int id
            , RequestListener<BaseBean<PromotionOfferBean>> listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("type", "2");
        Call call = service.getPromotionOffer(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * The three dictionary lists differ by type and endpoint: 0 for industry here, 1 for offer
     * category and 2 for offer product category.
     */
    public static Call getIndustryList(
            RequestListener<BaseBean<ArrayList<IndustryBean>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "0");
        Call call = service.getIndustry(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }
    /**
     * 报价类别
     */
    public static Call getOfferCategoryList(
            RequestListener<BaseBean<ArrayList<OfferCategoryBean>>> listener) {
        // type "1" selects the offer category list.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        Call call = service.getOfferCategory(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }
    /**
     * 报价产品类别
     */
    public static Call getOfferProductCategoryList(
            RequestListener<BaseBean<ArrayList<OfferProductCategoryBean>>> listener) {
        // type "2" selects the offer product category list.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        Call call = service.getOfferProductCategory(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 获取二维码
     */
    public static Call getPayQrCode(RequestListener<BaseBean<String>> listener){
        // No parameters are sent; the listener receives the code as a String.
        Call call = service.getPayQrCode(getDataParam());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }



    /**
     * pageNum stays an Integer in the Object map; browsedList and browseList build the same map
     * for different endpoints and result types.
     */
    public static Call browsedList(int pageNum,
                                   RequestListener<BaseBean<PageBean<ArrayList<BrowsedRecordBean>>>> listener){
        HashMap<String, Object> map =  new HashMap<>();
        map.put("pageNum",pageNum);

        Call call = service.browsedList(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;

    }

    /**
     * Same map as browsedList, sent to the browse endpoint.
     */
    public static Call browseList(int pageNum,
                                  RequestListener<BaseBean<PageBean<ArrayList<BrowseRecordBean>>>> listener){
        HashMap<String, Object> map =  new HashMap<>();
        map.put("pageNum",pageNum);

        Call call = service.browseList(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }
    /**
     * The province id is sent under key searchContent, not as an id key.
     */
    public static Call mapForProvince(String provinceId,
                                      RequestListener<BaseBean<ArrayList<MapProvinceGoodsBean>>> listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("searchContent", provinceId);

        Call call = service.mapForProvince(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * The city id is likewise sent under searchContent.
     */
    public static Call mapForCity(String cityId,
                                  RequestListener<BaseBean<ArrayList<MapCityGoodsBean>>> listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("searchContent", cityId);

        Call call = service.mapForCity(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * areaId stays a Long and pageNum an Integer in the Object map; searchContent is put as given.
     */
    public static Call mapGoodsList(String searchContent, long areaId, int pageNum,
                                    RequestListener<BaseBean<PageBean<ArrayList<BusinessGoodsBean>>>> listener){
        HashMap<String, Object> map =  new HashMap<>();
        map.put("searchContent", searchContent);
        map.put("areaId",areaId);
        map.put("pageNum",pageNum);

        Call call = service.mapGoodsList(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 保存银行卡信息
     * @param bankInfoRequestBean
     */
    public static Call createBankInfo(BankInfoRequestBean bankInfoRequestBean
            , RequestListener<BaseBean> listener){
        // The bean is sent whole through getDataParamBody, so its fields decide the request
        // content. upgradeBankInfo does the same for a different endpoint.
        Call call = service.createBankInfo(getDataParamBody(bankInfoRequestBean));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Same bean and helper as createBankInfo, sent to the upgrade endpoint.
     */
    public static Call upgradeBankInfo(BankInfoRequestBean bankInfoRequestBean
            , RequestListener<BaseBean> listener){
        Call call = service.upgradeBankInfo(getDataParamBody(bankInfoRequestBean));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * Calls getDataParamObject() with no map; the listener receives a BankInfoBean.
     */
    public static Call checkBankInfo(RequestListener<BaseBean<BankInfoBean>> listener){
        Call call = service.checkBankInfo(getDataParamObject());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 确认收款
     * @param orderId 订单id
     * @param payVoucherPath 网络路径
     */
    public static Call evidenceConfirm(long orderId, String payVoucherPath,
                                       RequestListener<BaseBean> listener){

        // orderId stays a Long in the Object map, and payVoucherPath is sent as given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("payVoucherPath", payVoucherPath);
        map.put("orderId", orderId);
        Call call = service.evidenceConfirm(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 新增银行卡
     * @param bean
     */
    public static Call addBankCard(AddBankRequestBean bean, RequestListener<BaseBean> listener) {
        // The bean goes through getDataParamBody, and the callback uses foreground(false).
        Call call = service.addBankCard(getDataParamBody(bean));
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 验证银行卡信息是否正确
     * @param bean
     */
    public static Call verifyBankInfo(AddBankRequestBean bean, RequestListener<BaseBean<String>> listener) {
        // Same bean and helper as addBankCard; the listener receives a String result.
        Call call = service.verifyBankInfo(getDataParamBody(bean));
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }


    /**
     * 查询银行卡信息
     */
    public static Call findBankInfoBackground(RequestListener<BaseBean<BankCardBean>> listener) {
        // Identical to findBankInfo apart from foreground(false) on the callback.
        Call call = service.findBankInfo(getDataParam());
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 查询银行卡信息
     */
    public static Call findBankInfo(RequestListener<BaseBean<BankCardBean>> listener) {
        // Same request as findBankInfoBackground, with the default callback configuration.
        Call call = service.findBankInfo(getDataParam());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 设置钱包支付密码
     * @param password 支付密码
     */
    public static Call setPayPassword(String password, RequestListener<BaseBean> listener){
        // The pay password is MD5-hashed before it enters the map. checkPayPassword hashes the
        // same way, so a digest set here matches one checked there.
        HashMap<String, Object > map = new HashMap<>();
        map.put("payPassword",Md5Utils.encodeMd5(password));
        Call call = service.setPayPassword(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 校验钱包支付密码
     * @param password 支付密码
     */
    public static Call checkPayPassword(String password, RequestListener<BaseBean> listener){
        // Sends the MD5 digest under payPassword to the check endpoint.
        HashMap<String, Object > map = new HashMap<>();
        map.put("payPassword",Md5Utils.encodeMd5(password));
        Call call = service.checkPayPassword(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 查询钱包
     */
    public static Call wallet(RequestListener<BaseBean<WalletBean>> listener){
        // No parameters are sent; the listener receives a WalletBean.
        Call call = service.wallet(getDataParam());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 提现
     * @param amount 金额
     * @param payPWd 支付密码
     * @param accountId 账号Id
     */
    public static Call cashWithdraw(String amount, String payPWd, long accountId,
                                    RequestListener<BaseBean> listener){
        // amount stays a string, the pay password is MD5-hashed, and the account id goes in as a
        // Long under key bankId. The callback uses foreground(false).
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount",amount);
        map.put("payPassword",Md5Utils.encodeMd5(payPWd));
        map.put("bankId",accountId);

        Call call = service.cashWithdraw(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 校验登录密码
     * @param password 登录密码
     */
    public static Call checkLoginPassword(String password, RequestListener<BaseBean> listener){
        // Sends the MD5 digest under key password through an Object map. verifyPassword sends the
        // same key through a String map to a different endpoint.
        HashMap<String, Object> map = new HashMap<>();
        map.put("password",Md5Utils.encodeMd5(password));
        Call call = service.checkLoginPassword(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 校验银行卡信息
     * @param mobile 手机号
     * @param vCode 验证码
     * @param cardNo 卡号
     * @param idNo 身份证号
     */
    public static Call checkIdInfo(String mobile, String vCode, String cardNo, String idNo
            ,RequestListener<BaseBean> listener){
        // mobile and vCode are always sent; cardNo and idNo only when non-empty. For example, a
        // call with an empty idNo sends mobile, vCode and cardNo.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("vCode",vCode);
        if (!TextUtils.isEmpty(cardNo))map.put("cardNo",cardNo);
        if (!TextUtils.isEmpty(idNo))map.put("idNo",idNo);
        Call call = service.checkIdInfo(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 查看账单详情
     */
    public static Call billDetail(long operatorId, RequestListener<BaseBean<BillDetailBean>> listener){
        // The operatorId argument is sent under key id.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(operatorId));

        Call call = service.billDetail(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 账单列表
     * @param type 账单类型
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param pageNum 页数
     */
    public static Call billList(int type, String startDate, String endDate, int pageNum
            , RequestListener<BaseBean<PageBean<ArrayList<BillBean>>>> listener){
        // startDate and endDate are each optional and sent only when non-empty. The page size is
        // fixed at 10, and type is always sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        if (!TextUtils.isEmpty(startDate)) map.put("startDate",startDate);
        if (!TextUtils.isEmpty(endDate)) map.put("endDate",endDate);
        map.put("pageSize", String.valueOf(10));
        map.put("pageNum",String.valueOf(pageNum));

        Call call = service.billList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 现货竞标列表
     * @param searchWord
     * @param pageNum
     */
    public static Call spotAuctionList(String searchWord, int pageNum,
             RequestListener<BaseBean<PageBean<ArrayList<SpotAuctionBean>>>> listener){
        // searchStr is sent only when the search word is non-empty, so an empty word lists without
        // filtering.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(searchWord)) map.put("searchStr", searchWord);
        map.put("pageNum", String.valueOf(pageNum));

        Call call = service.spotAuctionList(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 选择信息费
     * @param ids 信息费ids
     * @param orderId 订单id
     */
    public static Call updateOrderInfoFee(String ids, long orderId,
             RequestListener<BaseBean<PageBean<ArrayList<SpotAuctionBean>>>> listener){
        // An empty ids string leaves out orderInformationFeeIds, so only orderId, kept as a Long,
        // is sent. The listener is typed as a page of SpotAuctionBean.
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(ids))map.put("orderInformationFeeIds",ids);
        map.put("orderId", orderId);

        Call call = service.updateOrderInfoFee(getDataParamObject(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 查询免费发布产品
     */
    public static Call queryFreePubGoodsEndDate(
            RequestListener<BaseBean<FreePubGoodsEndDateBean>> listener){
        // Calls getDataParamObject() with no map.
        Call call = service.queryFreePubGoodsEndDate(getDataParamObject());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 查询店铺模板列表
     */
    public static Call storeTemplateList(
            RequestListener<BaseBean<List<StoreTemplateBean>>> listener){
        // No parameters are sent; the listener receives a list of StoreTemplateBean.
        Call call = service.storeTemplateList(getDataParamObject());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 查询我的模板
     */
    public static Call findMyStoreModel(
            RequestListener<BaseBean<StoreTemplateBean>> listener){
        // Same empty payload as storeTemplateList, sent to the findStoreModel endpoint, and
        // returns a single template.
        Call call = service.findStoreModel(getDataParamObject());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * The search text goes under searchStr and is put even when empty; there is no pageSize key.
     */
    public static Call searchStoreList(String searchContent,int pageNum,
                                       RequestListener<BaseBean<PageBean<ArrayList<StoreSearchBean>>>> callback){
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("searchStr",searchContent);

        Call call = service.searchStoreList(getDataParam(map));
        call.enqueue(new RequestCallBack(callback));
        return call;
    }

    /**
     * Same keys as searchStoreList, sent to the goods-comm endpoint.
     */
    public static Call searchGoodsCommList(String searchContent,int pageNum,
                    RequestListener<BaseBean<PageBean<List<GoodsCommBean>>>> callback){
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("searchStr",searchContent);

        Call call = service.searchGoodsCommList(getDataParam(map));
        call.enqueue(new RequestCallBack(callback));
        return call;
    }

    /**
     * Swaps the shared service for one freshly created by NetManager. It does not cancel Calls
     * already returned, which keep the proxy they were created from.
     */
    public static void onDestroy(){
        service = NetManager.get().create(InterfaceService.class);
    }


    /********链接start*********/

    /**
     * 注册和注册协议
     */
    public final static String H5_REGISTER = NetConfig.API_URL_H5 + "regist.html?latitude=%1$s&longitude=%2$s";

    /**
     * 新闻首页
     */
    public final static String H5_NEWS_HOME = NetConfig.API_URL_H5 + "information.html";
    /**
     * Base page for the news search URL below, kept beside H5_NEWS_HOME.
     */
    public final static String H5_NEWS_HOME_V194 = NetConfig.API_URL_H5 + "index_information.html";
    /**
     * Format string that takes a string and then an integer, so String.format(H5_NEWS_SEARCH,
     * "steel", 2) appends ?searchStr=steel&pageType=2. The text is inserted as is, so the caller
     * has to escape URL characters first. Constants written with %1d use a width-1 decimal, so 42
     * formats as 42.
     */
    public final static String H5_NEWS_SEARCH = H5_NEWS_HOME_V194 + "?searchStr=%1$s&pageType=%2$d";

    /**
     * 产品页面
     */
    public final static String H5_PRODUCTS = NetConfig.API_URL_H5 + "products.html?cid=%1d";

    /**
     * 产品分类页面
     */
    public final static String H5_CATEGORY = NetConfig.API_URL_H5 + "tabview.html?cid=%1d";

    /**
     * 公告
     */
    public final static String H5_NOTICE = NetConfig.API_URL_H5 + "notice.html?pid=%1d";

    /**
     * 搜索结果
     */
    public final static String H5_SEARCH_RESULT = NetConfig.API_URL_H5 + "search_result.html?";

    /**
     * 产品详情
     */
    public final static String H5_PRODUCT_DETAIL = NetConfig.API_URL_H5 + "product_detail.html?pid=%1d";

    /**
     * 现货市场
     */
    public final static String H5_CONTRACT = NetConfig.API_URL_H5 + "contract.html";

    /**
     * 现货市场产品详情
     */
    public final static String H5_SPOT_RELEASE = NetConfig.API_URL_H5 + "contract_detail.html?pid=%1d";

    /**
     * 供应商店铺详情
     */
    public final static String H5_STORE_DETAIL = NetConfig.API_URL_H5 + "store.html?pid=%1d";

    /**
     * 新闻正文
     */
    public final static String H5_NEWS_DETAIL = NetConfig.API_URL_H5 + "information_detail.html?pid=%1d";

    /**
     * 最新现货
     */
    public final static String H5_SPOT_GOODS = NetConfig.API_URL_H5 + "products.html";

    /**
     * 热推商品
     */
    public final static String H5_RECOMMEND_PRODUCT = NetConfig.API_URL_H5 + "products_recommend.html";

    /**
     * 热推供应
     */
    public final static String H5_RECOMMEND_SUPPLY = NetConfig.API_URL_H5 + "supply_recommend.html";

    /**
     * 热推需求
     */
    public final static String H5_RECOMMEND_DEMAND = NetConfig.API_URL_H5 + "demand_recommend.html";

    /**
     * 热推竞价
     */
    public final static String H5_RECOMMEND_AUCTION = NetConfig.API_URL_H5 + "auction_recommend.html";

    /**
     * vip收费页面
     */
    public final static String H5_VIP = NetConfig.API_URL_H5 + "vip.html?vip=%1d";

    /**
     * 保证金政策H5页面
     */
    public final static String H5_DEPOSIT_LAW = NetConfig.API_URL_H5 + "deposit_terms.html";

    /**
     * VIP member page with no format arguments, unlike H5_VIP, which takes an integer.
     */
    public final static String H5_VIP_UI = NetConfig.API_URL_H5 + "vipMember.html";

    /********链接end*********/
}

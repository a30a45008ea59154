/*
 * Retrofit endpoint definitions for the payment and wallet backend. Each method sends one string
 * under the parameter named data and returns a Call for a BaseBean response. The Alipay and ABC
 * prepay calls use GET with a query parameter; the rest post a form-encoded field, which is why
 * only those two lack FormUrlEncoded.
 */
package com.tl.libpay.network;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.ABCPayBean;
import com.tl.commonlibrary.ui.beans.ABCPayResultBean;
import com.tl.commonlibrary.ui.beans.AliPayBean;
import com.tl.commonlibrary.ui.beans.AliPayResultBean;
import com.tl.commonlibrary.ui.beans.WalletBean;
import com.tl.commonlibrary.ui.beans.WxPayOrderInfoBean;

public interface CommonInterfaceService {
    /**
     * Shared parameter name, so every endpoint sends its payload under the same key.
     */
    String DATA = "data";

    @FormUrlEncoded
    @POST("shop/wechat/prePay.do")
    Call<BaseBean<WxPayOrderInfoBean>> wechatPay(@Field(DATA) String data);

    /**
     * Like balancePay, this is declared with a raw BaseBean and no typed payload.
     */
    @FormUrlEncoded
    @POST("shop/wechat/orderInfo.do")
    Call<BaseBean> wechatOrderInfo(@Field(DATA) String data);

    @GET("shop/alipay/prePay.do")
    Call<BaseBean<AliPayBean>> aliPay(@Query(DATA) String data);

    @FormUrlEncoded
    @POST("shop/alipay/orderInfo.do")
    Call<BaseBean<AliPayResultBean>> aliPayResult(@Field(DATA) String data);

    @GET("shop/abcpay/prePay.do")
    Call<BaseBean<ABCPayBean>> abcPay(@Query(DATA) String data);

    @FormUrlEncoded
    @POST("shop/abcpay/orderInfo.do")
    Call<BaseBean<ABCPayResultBean>> abcPayResult(@Field(DATA) String data);

    @FormUrlEncoded
    @POST("shop/walletMember/walletDetail.do")
    Call<BaseBean<WalletBean>> wallet(@Field(DATA) String data);

    @FormUrlEncoded
    @POST("shop/walletMember/balancePay.do")
    Call<BaseBean> balancePay(@Field(DATA) String data);
}

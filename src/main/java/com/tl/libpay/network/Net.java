/*
 * Static facade that turns call parameters into the single data value via getDataParam and sends
 * it through one shared CommonInterfaceService. Each Call is enqueued asynchronously with a
 * RequestCallBack wrapping the caller's listener. Every method returns the enqueued Call so the
 * caller can cancel it. Prepay and balance requests keep the callback's default foreground
 * setting, while the three order-result queries pass foreground(false).
 */
package com.tl.libpay.network;

import retrofit2.Call;

import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.ABCPayBean;
import com.tl.commonlibrary.ui.beans.ABCPayResultBean;
import com.tl.commonlibrary.ui.beans.AliPayBean;
import com.tl.commonlibrary.ui.beans.AliPayResultBean;
import com.tl.commonlibrary.ui.beans.WalletBean;
import com.tl.commonlibrary.ui.beans.WxPayOrderInfoBean;

import java.util.HashMap;

public class Net extends BaseNet {
    /**
     * Created once when the class loads and shared by all methods; onDestroy replaces it.
     */
    private static CommonInterfaceService service = NetManager.get().create(CommonInterfaceService.class);

    public static Call aliPay(HashMap<String,String> params, RequestListener<BaseBean<AliPayBean>> listener){
        Call call = service.aliPay(getDataParam(params));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }
    /**
     * Builds the payload itself from a single tradeNo entry; a null tradeNo is put into the map as
     * is.
     */
    public static Call aliPayResult(String tradeNo, RequestListener<BaseBean<AliPayResultBean>> listener){
        HashMap<String,String> dataMap = new HashMap<>();
        dataMap.put("tradeNo",tradeNo);
        Call call = service.aliPayResult(getDataParam(dataMap));
        call.enqueue(new RequestCallBack<>(listener).foreground(false));
        return call;
    }



    public static Call wechatPay(HashMap<String,String> params, RequestListener<BaseBean<WxPayOrderInfoBean>> listener){
        Call call = service.wechatPay(getDataParam(params));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }
    /**
     * Sends payType as its decimal string together with tradeNo. For example, payType 0 and
     * tradeNo T1 give the entries payType=0 and tradeNo=T1 before getDataParam encodes them.
     */
    public static Call wechatPayResult(int payType,String tradeNo,RequestListener<BaseBean> listener){
        HashMap<String,String> dataMap = new HashMap<>();
        dataMap.put("payType", String.valueOf(payType));
        dataMap.put("tradeNo",tradeNo);
        Call call = service.wechatOrderInfo(getDataParam(dataMap));
        call.enqueue(new RequestCallBack<>(listener).foreground(false));
        return call;
    }


    public static Call abcPay(HashMap<String,String> params, RequestListener<BaseBean<ABCPayBean>> listener){
        Call call = service.abcPay(getDataParam(params));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }
    public static Call abcPayResult(String tradeNo,RequestListener<BaseBean<ABCPayResultBean>> listener){
        HashMap<String,String> dataMap = new HashMap<>();
        dataMap.put("tradeNo",tradeNo);
        Call call = service.abcPayResult(getDataParam(dataMap));
        call.enqueue(new RequestCallBack<>(listener).foreground(false));
        return call;
    }

    /**
     * 余额支付：params 与其他渠道的预下单相同，另带 payPassword（md5）
     */
    public static Call balancePay(HashMap<String,String> params, RequestListener<BaseBean> listener){
        Call call = service.balancePay(getDataParam(params));
        call.enqueue(new RequestCallBack<>(listener));
        return call;
    }

    /**
     * 查询钱包余额；foreground 为 false 时出错不弹提示
     */
    public static Call wallet(boolean foreground, RequestListener<BaseBean<WalletBean>> listener){
        // Calls the no-argument getDataParam, so no caller fields are sent.
        Call call = service.wallet(getDataParam());
        call.enqueue(new RequestCallBack<>(listener).foreground(foreground));
        return call;
    }

    /**
     * Recreates service, so calls made after this one still work.
     */
    public static void onDestroy(){
        service = NetManager.get().create(CommonInterfaceService.class);
    }
}

/*
 * Runs one payment from start to result check: the setters fill a shared parameter map and pay
 * type, and a channel selection (Alipay, WeChat or ABC) posts that map to fetch order data. The
 * order data then goes to the popup, which launches the payment app. Through
 * setResultListener(this), the app's result comes back to onAliPayResult, onWxPayResult or
 * onAbcPayResult, and each of these either shows a cancel toast or asks the server for the final
 * status. A business failure may re-query after the retry timer finishes, up to a limit, before an
 * exception dialog and onPayFailed.
 */
package com.tl.libpay.ui;

import retrofit2.Call;

import android.content.Intent;
import android.support.annotation.FloatRange;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CountDownHelper;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ABCPayBean;
import com.tl.commonlibrary.ui.beans.ABCPayResultBean;
import com.tl.commonlibrary.ui.beans.AliPayBean;
import com.tl.commonlibrary.ui.beans.AliPayResultBean;
import com.tl.commonlibrary.ui.beans.WxPayOrderInfoBean;
import com.tl.libpay.network.Net;

import java.util.HashMap;

/**
 * Serves as its own payment result listener and countdown listener, so app results and timer
 * completions both come back into this class.
 */
public class PayManager extends PayHelper implements CountDownHelper.CountDownListener,PayResultListener {
    /**
     * Stays Integer.MAX_VALUE until a setter runs; the same value goes into params and is sent by
     * queryWechatPayResult.
     */
    private int payType = Integer.MAX_VALUE;
    /**
     * Request body shared by all three order requests; nothing here removes entries, so keys from
     * an earlier setter call stay until overwritten.
     */
    private HashMap<String,String> params = new HashMap<>();
    /**
     * Built with 3000L; its onFinish re-queries whichever channel the popup has selected.
     */
    CountDownHelper retryTimer;//支付检查结果倒计时器

    /**
     * Each holds the resultStatus of the matching app callback and is passed to the success checks
     * and to onPayFailed.
     */
    private String aliTradeNo = "";
    private String wxOrderNo = "";
    private String abcOrderNo = "";

    public PayManager(BaseFragmentActivity activity){
        super(activity);
        init();
    }

    private void init() {
        initPopupBuilder();
        // Routes app results to the on*PayResult methods below.
        setResultListener(this);
        retryTimer = new CountDownHelper(3000L);
        retryTimer.setListener(this);
    }

    /**
     * 设置商品支付参数
     */
    public void setOrderPayParams(@FloatRange(from = 0, fromInclusive = false) double payMoney, long orderId) {
        setOrderId(orderId);
        setPayMoney(payMoney);
        setPayType(3);
    }

    /**
     * Sets pay type 2 without touching orderId, so an orderId stored by an earlier call is still
     * sent.
     */
    public void setAliPayParams(@FloatRange(from = 0, fromInclusive = false) double payMoney) {
        setPayMoney(payMoney);
        setPayType(2);
    }

    public void setAliPayParams(@FloatRange(from = 0, fromInclusive = false) double payMoney,long orderId) {
        setPayMoney(payMoney);
        setOrderId(orderId);
        setPayType(1);
    }

    public void setPayParamsType4(@FloatRange(from = 0, fromInclusive = false) double payMoney,long orderId) {
        setPayMoney(payMoney);
        setOrderId(orderId);
        setPayType(4);
    }

    public void setProductPayParams(@FloatRange(from = 0, fromInclusive = false) double payMoney, int memberType, String productId) {
        setPayMoney(payMoney);
        setMemberType(memberType);
        setProductId(productId);
        setPayType(5);
    }

    public void setPayType(int payType) {
        // Both the field and the map entry change together, so the WeChat result query and the
        // order requests see the same type.
        this.payType = payType;
        params.put("payType", String.valueOf(payType));
    }

    public void setOrderId(long orderId) {
        // Zero or negative ids are skipped, so an earlier orderId stays in params.
        if (orderId > 0) {
            params.put("orderId", String.valueOf(orderId));
        }
    }

    public void setMemberType(int memberType) {
        // Integer.MIN_VALUE serves as "no member type" and adds nothing.
        if (memberType != Integer.MIN_VALUE) {
            params.put("memberType", String.valueOf(memberType));
        }
    }

    public void setProductId(String productId) {
        // Stored as given, including null.
        params.put("productId", productId);
    }



    /**
     * 支付宝支付
     */
    @Override
    public void onAliSelected() {
        // The progress dialog opened here is closed by dismissAll on both success and failure.
        activity.showProgressDialog();
        Net.aliPay(params, new RequestListener<BaseBean<AliPayBean>>(){
            @Override
            public void onSuccess(Call<BaseBean<AliPayBean>> request, BaseBean<AliPayBean> result) {
                handleResult(request,result);
            }

            public void handleResult(Call<BaseBean<AliPayBean>> request, BaseBean<AliPayBean> result){
                // The stored bean is what onAliPayResult checks and where queryAliPayResult reads
                // the trade number.
                setAliPayBean(result.data);
                popup.payAlipay(result.data);
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<AliPayBean>> request, ErrorResponse response) {
                activity.dismissAll();
            }
        });
    }

    /**
     * 微信支付
     */
    @Override
    public void onWxSelected() {
        activity.showProgressDialog();
        Net.wechatPay(params, new RequestListener<BaseBean<WxPayOrderInfoBean>>(){
            @Override
            public void onSuccess(Call<BaseBean<WxPayOrderInfoBean>> request, BaseBean<WxPayOrderInfoBean> result) {
                handleResult(request,result);
            }

            public void handleResult(Call<BaseBean<WxPayOrderInfoBean>> request, BaseBean<WxPayOrderInfoBean> result){
                // Only a successful response with data launches WeChat; otherwise the dialog just
                // closes.
                if (result.isSuccessful() && result.data != null) {
                    // tradeInfo is what onWxPayResult checks before querying and what
                    // queryWechatPayResult sends.
                    tradeInfo = result.data.getTradeNo();
                    registerEventBus();
                    WxPayOrderInfoBean bean = result.data;
                    // The numeric timestamp is joined with "" to make the string that the WeChat
                    // request fields take.
                    popup.payWechat(bean.getPartnerid(),bean.getPrepayid(),bean.getNoncestr(),bean.getTimestamp()+"",bean.getSign());
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<WxPayOrderInfoBean>> request, ErrorResponse response) {
                activity.dismissAll();
            }
        });
    }

    /**
     * ABC支付
     */
    @Override
    public void onAbcSelected() {
        activity.showProgressDialog();
        Net.abcPay(params, new RequestListener<BaseBean<ABCPayBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<ABCPayBean>> request, BaseBean<ABCPayBean> result) {
                handleResult(request,result);
            }

            public void handleResult(Call<BaseBean<ABCPayBean>> request, BaseBean<ABCPayBean> result){
                setAbcPayBean(result.data);
                popup.payAbc(result.data);
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<ABCPayBean>> request, ErrorResponse response) {
                activity.dismissAll();
            }
        });
    }


    public boolean isPendingResult() {
        // True until dismissed is set, either by PayHelper or by handleWxResponse.
        return !dismissed;
    }

    /**
     * 处理支付回调Intent
     */
    public void handleWxResponse(Intent intent) {
        // Acts only while a result is pending; dismissed takes the popup's return value, so false
        // keeps it pending, and with no popup it stays pending.
        if (!dismissed){
            if (popup != null){
                dismissed = popup.handleAbcResult(intent);
            }else {
                dismissed = false;
            }
        }
    }

    private void queryAliPayResult() {
        // Needs the Alipay bean; onAliPayResult calls this only when it exists, and onFinish calls
        // it when the selected type is 1.
        Net.aliPayResult(getAliPayBean().getTradeNo(), new RequestListener<BaseBean<AliPayResultBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<AliPayResultBean>> request, BaseBean<AliPayResultBean> result) {
                handleResult(request,result);
            }

            public void handleResult(Call<BaseBean<AliPayResultBean>> request, BaseBean<AliPayResultBean> result){
                // Without a status listener a success still closes the dialogs, but no toast is
                // shown.
                if (result.isSuccessful() && statusListener !=null){
                    UiUtils.showToast(activity.getString(R.string.pay_success));
                    statusListener.onPaySuccess(popup.getSelectedType());
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<AliPayResultBean>> request, ErrorResponse response) {
                // Example: the first business failure with an accepted status has start count 0,
                // so the timer starts and onFinish queries again; once the count reaches 3, the
                // next such failure shows PayExceptionDialog and reports onPayFailed.
                if (response.businessFailed() && isAlipaySuccess(aliTradeNo)) {
                    if (retryTimer.getStartCount() < 3) {
                        retryTimer.start();
                    } else {
                        new PayExceptionDialog(activity).show();
                        if (statusListener != null) {
                            statusListener.onPayFailed(popup.getSelectedType(),aliTradeNo, activity.getString(R.string.pay_failed));
                        }
                        activity.dismissAll();
                    }
                } else {
                    // Transport errors, or a status the check rejects, fail at once without retry.
                    if (statusListener != null) {
                        statusListener.onPayFailed(popup.getSelectedType(),aliTradeNo,activity.getString(R.string.pay_failed));
                    }
                    activity.dismissAll();
                }
            }
        });
    }

    private void queryWechatPayResult() {
        // Sends payType and tradeInfo rather than a bean, so it depends on onWxSelected having set
        // tradeInfo.
        Net.wechatPayResult(payType, tradeInfo, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> request, BaseBean result) {
                handleResult(request,result);
            }

            public void handleResult(Call<BaseBean> request, BaseBean result){
                if (result.isSuccessful() && statusListener != null) {
                    UiUtils.showToast(activity.getString(R.string.pay_success));
                    statusListener.onPaySuccess(popup.getSelectedType());
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean> request, ErrorResponse response) {
                if (response.businessFailed() && isWxSuccess(wxOrderNo)) {
                    if (retryTimer.getStartCount() < 3) {
                        retryTimer.start();
                    } else {
                        new PayExceptionDialog(activity).show();
                        if (statusListener != null) {
                            statusListener.onPayFailed(popup.getSelectedType(), wxOrderNo, activity.getString(R.string.pay_failed));
                        }
                        activity.dismissAll();
                    }
                } else {
                    if (statusListener != null) {
                        statusListener.onPayFailed(popup.getSelectedType(), wxOrderNo, activity.getString(R.string.pay_failed));
                    }
                    activity.dismissAll();
                }
            }
        });
    }

    private void queryAbcPayResult() {
        // Needs the ABC bean, which onAbcPayResult checks before calling.
        Net.abcPayResult(getAbcPayBean().getOrderId(), new RequestListener<BaseBean<ABCPayResultBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<ABCPayResultBean>> request, BaseBean<ABCPayResultBean> result) {
                handleResult(request,result);
            }

            public void handleResult(Call<BaseBean<ABCPayResultBean>> request, BaseBean<ABCPayResultBean> result){
                if (result.isSuccessful() && statusListener != null) {
                    UiUtils.showToast(activity.getString(R.string.pay_success));
                    statusListener.onPaySuccess(popup.getSelectedType());
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call<BaseBean<ABCPayResultBean>> request, ErrorResponse response) {
                // Same retry rule, using the ABC status code, whose success code "0" is WeChat's.
                if (response.businessFailed() && isWxSuccess(abcOrderNo)) {
                    if (retryTimer.getStartCount() < 3) {
                        retryTimer.start();
                    } else {
                        new PayExceptionDialog(activity).show();
                        if (statusListener != null) {
                            statusListener.onPayFailed(popup.getSelectedType(),abcOrderNo, activity.getString(R.string.pay_failed));
                        }
                        activity.dismissAll();
                    }
                } else {
                    if (statusListener != null) {
                        statusListener.onPayFailed(popup.getSelectedType(), abcOrderNo, activity.getString(R.string.pay_failed));
                    }
                    activity.dismissAll();
                }
            }
        });
    }


    /**
     * 支付宝支付结果
     */
    @Override
    public void onAliPayResult(String resultStatus,String msg) {
        // Stored before branching so the retry check and the failure reports use this status.
        aliTradeNo = resultStatus;
        // "6001" is handled as a cancel: a toast, no listener call and no query.
        if ("6001".equals(resultStatus)) {
            UiUtils.showToast(activity.getString(R.string.pay_canceled));
        } else {
            if (getAliPayBean() != null) {
                activity.showProgressDialog(false);
                queryAliPayResult();
            } else {
                if (statusListener != null) {
                    statusListener.onPayFailed(popup.getSelectedType(),aliTradeNo,msg);
                }
            }
        }
    }

    /**
     * 微信支付结果
     */
    @Override
    public void onWxPayResult(String resultStatus,String msg) {
        wxOrderNo = resultStatus;
        // "-2" is handled as a cancel, the same way as "6001" for Alipay.
        if ("-2".equals(resultStatus)) {
            UiUtils.showToast(activity.getString(R.string.pay_canceled));
        } else {
            // The default MAX_VALUE passes the payType check; an empty tradeInfo means no WeChat
            // order was created, so the result goes to onPayFailed.
            if (payType != 0 && !"".equals(tradeInfo)) {
                activity.showProgressDialog();
                queryWechatPayResult();
            } else {
                if (statusListener != null) {
                    statusListener.onPayFailed(popup.getSelectedType(), resultStatus, msg);
                }
            }
        }
    }

    /**
     * ABC支付结果
     */
    @Override
    public void onAbcPayResult(String resultStatus,String msg) {
        abcOrderNo = resultStatus;
        // "9999" is handled as a cancel for ABC.
        if ("9999".equals(resultStatus)) {
            UiUtils.showToast(activity.getString(R.string.pay_canceled));
        } else {
            if (getAbcPayBean() != null) {
                activity.showProgressDialog(false);
                queryAbcPayResult();
            } else {
                if (statusListener != null) {
                    statusListener.onPayFailed(popup.getSelectedType(), resultStatus, msg);
                }
            }
        }
    }

    @Override
    public void onTick(long leftTime) {

    }

    @Override
    public void onFinish() {
        // 倒计时结束后按支付渠道重新查询结果
        switch (popup.getSelectedType()){
            case 0:
                queryWechatPayResult();
                break;
            case 1:
                queryAliPayResult();
                break;
            case 2:
                queryAbcPayResult();
                break;
        }
    }
}

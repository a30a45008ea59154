/*
 * Builds a WeChat Pay PayReq from order fields supplied by the caller and sends it through the
 * WeChat open SDK, keeping only a weak reference to the launching activity.
 */
package com.tl.libpay.wx;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WxPayRequest {

    private Reference<Activity> activityRef;

    private IWXAPI api;


    public WxPayRequest(Activity activity) {
        // The activity is held weakly, so this request does not keep it alive; if it has been
        // collected before sendPayRequest runs, activityRef.get() yields null and that null is
        // passed to createWXAPI.
        this.activityRef = new WeakReference<Activity>(activity);
    }


    public void sendPayRequest(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {

        // 将该app注册到微信
        api = WXAPIFactory.createWXAPI(activityRef.get(), "YOUR_WECHAT_APP_ID");
        // The same app ID string goes to createWXAPI, registerApp and req.appId.
        api.registerApp("YOUR_WECHAT_APP_ID");

        PayReq req = new PayReq();

        req.appId = "YOUR_WECHAT_APP_ID";

        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // "Sign=WXPay" is the fixed package value WeChat app payment uses.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;

        api.sendReq(req);
    }
}

/*
 * Turns server-issued WeChat order fields into a PayReq and sends it through a WeChat API created
 * and registered for that call.
 */
package com.tl.libpay.wx;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WxPayHelper {
    /**
     * Held weakly so the helper does not keep the activity alive; once the activity is collected,
     * get() returns null.
     */
    private Reference<Activity> activityRef;
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    public WxPayHelper(Activity activity){
        activityRef = new WeakReference<Activity>(activity);
    }

    public void sendPayRequest(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        // A new API instance is created and registered on every request.
        wxApi = WXAPIFactory.createWXAPI(activityRef.get(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        wxApi.sendReq(request);
    }
}

package com.tl.libpay.wx;

import android.app.Activity;

import com.tencent.mm.opensdk.g.d;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WxPayHelper {
    /**
     * Held weakly so this helper does not keep the Activity alive; once it is collected, get()
     * returns null.
     */
    private Reference<Activity> activityRef;
    private com.tencent.mm.opensdk.g.a_2 wxApi;

    public WxPayHelper(Activity activity){
        activityRef = new WeakReference<Activity>(activity);
    }

    public void sendPayRequest(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        // The API handle is recreated on every request, not reused.
        wxApi = d.a(activityRef.get(), "YOUR_WECHAT_APP_ID");
        wxApi.a("YOUR_WECHAT_APP_ID");
        com.tencent.mm.opensdk.f.a_2 request = new com.tencent.mm.opensdk.f.a_2();
        request.c = "YOUR_WECHAT_APP_ID";
        request.d = partnerId;
        request.e = prepayId;
        request.h = "Sign=WXPay";
        request.f = nonceStr;
        request.g = timeStamp;
        request.i = sign;
        wxApi.a(request);
    }
}

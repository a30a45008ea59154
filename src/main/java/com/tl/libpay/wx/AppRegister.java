/*
 * Registers the WeChat app id with the SDK each time the receiver gets a broadcast, using an API
 * created without an app id.
 */
package com.tl.libpay.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final com.tencent.mm.opensdk.openapi.IWXAPI msgApi = WXAPIFactory.createWXAPI(context,null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}

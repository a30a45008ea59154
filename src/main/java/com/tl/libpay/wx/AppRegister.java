package com.tl.libpay.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.g.d;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A new API handle is obtained on every broadcast and not kept.
        final com.tencent.mm.opensdk.g.a_2 msgApi = d.a(context,null);
        msgApi.a("YOUR_WECHAT_APP_ID");
    }
}

/*
 * Receives WeChat callbacks in a transparent activity. onCreate and onNewIntent both hand the
 * incoming intent to the WeChat API, which dispatches to onResp. onResp turns a login response
 * into a WXLoginEvent carrying the auth code, or a payment response into a PayResultEvent, and
 * posts it on the event bus. It then toasts the response's error text and finishes, so the screen
 * closes after one response. The two message callbacks from WeChat either relaunch the app or
 * toast extra info.
 */
package com.tl.cn2401.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tl.cn2401.R;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.libpay.ui.PayResultEvent;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);
        // 这里只是负责回调信息
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Dispatches the launching intent right away; handleIntent calls back into onResp or onReq
        // on this activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one, since this instance
        // can be reused for another callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()) {
            case 1: // 登录回调
                switch (baseResp.errCode) {
                    case 0:     // 授权成功
                        // The cast relies on login responses being SendAuth.Resp; the code goes to
                        // whoever subscribes to WXLoginEvent.
                        String token = ((SendAuth.Resp) baseResp).code;//SendAuth.Resp 中的 code，用来获取接口调用凭证
                        LogUtils.logInfo("", "code received");
                        EventBusHelper.post(new WXLoginEvent(token));
                        break;
                    case -4:    // 用户拒绝授权
                        CommonUtils.showToast("拒绝授权微信登录");
                        break;
                    case -2:    // 用户取消
                        CommonUtils.showToast("微信登录已取消");
                    default:
                        break;
                }
                break;
            case 5:    // 支付回调
                // Any code other than 0 and -1, such as -2, is reported as canceled; the event
                // carries the code as text, e.g. "-2".
                String message = baseResp.errCode == 0 ? (getString(R.string.pay_success))
                        : (baseResp.errCode == -1 ? getString(R.string.pay_failed) : getString(R.string.pay_canceled));
                EventBusHelper.post(new PayResultEvent(baseResp.errCode + "", message));
                break;
        }
        // Runs for every response type after the switch, then finish closes this activity.
        CommonUtils.showToast(baseResp.errStr);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // Starts the app's own launcher activity when WeChat hands over a non-null message.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, obj.extInfo, 0).show();
        }
    }

}

// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity: the base of the app's
// WXEntryActivity. It reads WeChat's request from the launching Intent with the WeChat open SDK
// and hands the message to the two hooks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHandlerActivity extends Activity {
    private IWXAPI api;

    private final IWXAPIEventHandler requests = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
            if (req instanceof ShowMessageFromWX.Req) {
                onShowMessageFromWXReq(((ShowMessageFromWX.Req) req).message);
            } else if (req instanceof GetMessageFromWX.Req) {
                // WeChat asks the app for a message to send; there is none yet, hence an empty one.
                onGetMessageFromWXReq(new WXMediaMessage());
            }
        }

        @Override
        public void onResp(BaseResp resp) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null, false);
        api.handleIntent(getIntent(), requests);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, requests);
    }

    /** WeChat asks the app for a message (a user picked the app inside WeChat). */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat hands over a message the app sent earlier, to show it. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

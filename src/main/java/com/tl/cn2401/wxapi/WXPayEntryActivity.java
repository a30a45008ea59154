/*
 * Receives the WeChat SDK's payment callback, turns its error code into a localized message, posts
 * both as a PayResultEvent on the event bus and closes itself. Each intent, first from onCreate
 * and later from onNewIntent, goes to the IWXAPI, which calls back onReq or onResp on this
 * activity.
 */
package com.tl.cn2401.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tl.cn2401.R;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.libpay.ui.PayResultEvent;

public class WXPayEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Transparent);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback intent instead of the
        // launch one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.logInfo("errcode", baseResp.errCode + "");
        String msg;
        // Success needs both a pay-type response and errCode 0. An errCode of -1 means failed.
        // Every other case means canceled, including the SDK's -2 user cancel and a non-pay
        // response with code 0.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == 0) {
            msg = getString(R.string.pay_success);
        } else {
            if (baseResp.errCode == -1) {
                msg = getString(R.string.pay_failed);
            } else {
                msg = getString(R.string.pay_canceled);
            }
        }
        // The raw code goes out as a string, so -2 becomes "-2". finish() comes after the post, so
        // this transparent screen closes once the result has been sent.
        EventBusHelper.post(new PayResultEvent(baseResp.errCode + "",msg));
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int type, Bundle params) {

    }
}

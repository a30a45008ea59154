/*
 * Implements PayEntrance for the pay module, which PluginManager loads under Module.PAY, by
 * handing each payment type to its helper class. The bank flow has two steps: payABC opens the
 * bank app, and payABCResult later parses the Intent that the bank app returns.
 */
package com.tl.libpay;

import android.app.Activity;
import android.content.Intent;

import com.tl.libmanager.PayEntrance;
import com.tl.libpay.alipay.AlipayLauncher;
import com.tl.libpay.bankabc.BankAbcPayHelper;
import com.tl.libpay.wx.WxPayHelper;

public class LibEntrance implements PayEntrance {

    @Override
    public void payABC(Activity activity, String extraParams) {
        BankAbcPayHelper.launchBankAbcApp(activity, extraParams);
    }

    @Override
    public boolean payABCResult(Intent data, PayListener listener) {
        // Expects the result Intent delivered to the activity that was given to payABC.
        return BankAbcPayHelper.parseBankAbcResult(data, listener);
    }

    @Override
    public void payWX(Activity activity, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp) {
        // A new helper is built for each call. No PayListener is taken, so this path reports no
        // result through one.
        WxPayHelper wxPayHelper = new WxPayHelper(activity);
        wxPayHelper.sendPayRequest(appId, partnerId, prepayId, nonceStr, timeStamp);
    }

    @Override
    public void payAli(Activity activity, String url, PayListener listener) {
        AlipayLauncher launcher = new AlipayLauncher(activity);
        launcher.pay(url, listener);
    }
}

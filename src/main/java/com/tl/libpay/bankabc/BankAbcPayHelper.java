/*
 * Starts the bank's mobile app for payment and turns the Intent it sends back into PayListener
 * callbacks. launchBankAbcApp passes the calling activity's package and class name so that the
 * result returns to that activity. That Intent then goes to parseBankAbcResult, which splits a
 * key=value&key=value string into a map and reports the code.
 */
package com.tl.libpay.bankabc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tl.libmanager.PayEntrance;

import java.util.HashMap;

public class BankAbcPayHelper {
    /**
     * 启动农行掌上支付
     *
     * @param activity    结果返回后回调此activity
     * @param extraParams 支付参数
     */
    public static final void launchBankAbcApp(Activity activity, String extraParams) {
        // When the bank app is missing or unsupported, only a long toast appears and the caller
        // gets no callback.
        if (com.abc.pay.BankAbcCaller.isBankAbcAvailable(activity)) {
            com.abc.pay.BankAbcCaller.startBankAbc(activity, activity.getPackageName(),
                    activity.getComponentName().getClassName(), "", extraParams);
        } else {
            Toast.makeText(activity, "没有安装农行掌上银行，或农行掌上银行版本不支持该操作", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取农行支付结果，并反馈信息
     *
     * @param data     农行返回的Intent
     * @param listener 返回支付结果
     * @return true：是农行数据处理后的有效结果，false：未处理数据
     */
    public static boolean parseBankAbcResult(Intent data, PayEntrance.PayListener listener) {
        if (data != null) {
            // An Intent without this string extra makes the method return false.
            String param = data.getStringExtra("from_bankabc_param");
            if (param != null) {
                String[] params = param.split("&");
                HashMap<String, String> valuesMap = new HashMap<>();

                for (int i = 0; i < params.length; i++) {
                    String paramItem = params[i];
                    if (TextUtils.isEmpty(paramItem)) {
                        continue;
                    }

                    // Only exact pairs are kept. For example, "Msg = x" is stored as Msg mapped to
                    // x after trimming, while "a=b=c" and "a=" split into three and one parts and
                    // are dropped. A repeated key keeps its last value.
                    String[] valueItem = paramItem.split("=");

                    if (valueItem != null && valueItem.length == 2) {
                        if(valueItem[0]!=null){
                            valuesMap.put(valueItem[0].trim(), valueItem[1].trim());
                        }
                    }
                }
                // When the entry is present, the listener is called once and true is returned.
                // Only the code "0000" leads to onSuccess, and both callbacks pass 2 as the first
                // argument.
                if (valuesMap.containsKey("")) {
                    String errCode = valuesMap.get("");
                    if ("0000".equals(errCode)) {
                        listener.onSuccess(2);
                    } else {
                        listener.onFailed(2, valuesMap.get("Msg"), errCode);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}

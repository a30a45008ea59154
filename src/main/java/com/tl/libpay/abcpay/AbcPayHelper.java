/*
 * Starts a bank payment through BankAbcCaller, or shows a long toast when the bank app is missing
 * or unsupported. handlePayResult reads the "from_bankabc_param" extra of an Intent and reports it
 * to a PayListener as pay type 2, returning true only when it reported a result.
 */
package com.tl.libpay.abcpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tl.libmanager.PayEntrance;

import java.util.HashMap;

public class AbcPayHelper {
	public final static void pay(Activity activity,String orderInfo){
		if(com.abc.pay.BankAbcCaller.isBankAbcAvailable(activity)){
			com.abc.pay.BankAbcCaller.startBankAbc(activity,activity.getPackageName(), activity.getComponentName().getClassName(), "", orderInfo);
		}else{
			Toast.makeText(activity, "没有安装农行掌上银行，或农行掌上银行版本不支持该操作", Toast.LENGTH_LONG).show();
		}
	}

	public static boolean handlePayResult(Intent i, PayEntrance.PayListener payListener) {
		if(i != null) {
			String param = i.getStringExtra("from_bankabc_param");
			if(param == null) {
				return false;
			}
			// Only pairs with exactly two parts are kept: "k=v" survives, while "k=" (split drops
			// the trailing empty part) and "a=b=c" are skipped.
			String[] paramArr = param.split("&");
			HashMap<String, String> paramsMap = new HashMap<>();
			for(int paramiter = 0; paramiter < paramArr.length; paramiter++) {
				String oneParam = paramArr[paramiter];
				if(TextUtils.isEmpty(oneParam)) {
					continue;
				}
				String[] oneParamArr = oneParam.split("=");
				if(oneParamArr == null || oneParamArr.length != 2) {
					continue;
				}
				if(oneParamArr[0] == null) {
					continue;
				}
				paramsMap.put(oneParamArr[0].trim(), oneParamArr[1].trim());
			}
			if(paramsMap.containsKey("")) {
				String code = paramsMap.get("");
				// Any code other than "0000" is reported as a failure, with the Msg value, which
				// is null when absent.
				if("0000".equals(code)) {
					payListener.onSuccess(2);
				} else {
					payListener.onFailed(2,paramsMap.get("Msg"),code);
				}
				return true;
			}
		}
		return false;
	}
}

/*
 * Runs an Alipay PayTask on a background thread and hands its result map back through a Handler,
 * which maps status "9000" to onSuccess(1) and anything else to onFailed(1). pay() fails early
 * with code "-1000" for empty order info or "-1001" when the activity is gone. Otherwise it calls
 * startPay(1) before starting the thread. The listener field is overwritten on every pay() call,
 * so the most recent caller receives any result that arrives later.
 */
package com.tl.libpay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tl.libmanager.PayEntrance;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

public class AliPayHelper {

    /**
     * Held weakly so this helper does not keep the activity reachable; pay() checks for null
     * before using it.
     */
    private Reference<Activity> activityRef;

    private PayEntrance.PayListener listener;

    public AliPayHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void pay(final String orderInfo, PayEntrance.PayListener listener) {
        this.listener = listener;
        if (TextUtils.isEmpty(orderInfo)) {
            if (this.listener != null) {
                this.listener.onFailed(1, "params should be not null", "-1000");
            }
            return;
        }
        final Activity activity=activityRef.get();
        if (activity == null) {
            if (this.listener != null) {
                this.listener.onFailed(1, "the window being attached dismissed or not exist", "-1001");
            }
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Runs on the worker thread, as the comment below requires; the result map reaches
                // the handler as a message with what = 1.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        if (this.listener != null) {
            this.listener.startPay(1);
        }
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Created with the helper, so it binds to the Looper of the constructing thread; building the
     * helper on a thread without a Looper throws.
     */
    Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (listener != null) {
                    if (TextUtils.equals(resultStatus, "9000")) {
                        listener.onSuccess(1);
                    } else {
                        listener.onFailed(1, payResult.getMemo(), payResult.getResultStatus());
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which does
            // nothing for a plain Handler.
            return false;
        }
    });
}

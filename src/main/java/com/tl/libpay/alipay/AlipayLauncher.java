/*
 * Runs an Alipay payment for a trade string and reports the outcome to a PayEntrance.PayListener
 * under payment type 1. pay checks the input and the activity, then calls the blocking
 * PayTask.payV2 on a new thread. The result map is posted to a Handler, which parses it with
 * AlipayResult and calls onSuccess for status 9000 and onFailed otherwise.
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

public class AlipayLauncher {
    /**
     * Held weakly so a pending launcher does not keep the activity alive; if the activity has been
     * collected, pay fails with code -1001.
     */
    private Reference<Activity> activityRef;
    private PayEntrance.PayListener payListener;

    public AlipayLauncher(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void pay(String tradeInfo, PayEntrance.PayListener payListener) {
        // Stored before any check, so even the empty-input failure reaches this listener. The
        // Handler reads this field when the result arrives, so the result goes to the listener of
        // the latest pay call.
        this.payListener = payListener;
        if (TextUtils.isEmpty(tradeInfo)) {
            if(this.payListener != null)
                this.payListener.onFailed(1, "params should be not null", "-1000");
            return;
        }
        Activity activity = activityRef.get();
        if(activity == null){
            if(this.payListener != null)
                this.payListener.onFailed(1, "the window being attached dismissed or not exist", "-1001");
        } else {
            // 新建任务
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(tradeInfo, true);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            if(this.payListener != null)
                this.payListener.startPay(1);
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }


    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the launcher, and listener callbacks run on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (payListener == null) {
                        break;
                    }
                    if (TextUtils.equals(resultStatus, "9000")) {//支付宝认为支付成功了
                        payListener.onSuccess(1);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        payListener.onFailed(1, payResult.getResult(), resultStatus);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}

package com.tl.libmanager;

import android.app.Activity;
import android.content.Intent;

public interface PayEntrance extends ModuleEntrance {

    /**
     * 启动农行掌上银行支付
     *
     * @param activity     银行完成支付后返回的Activity
     * @param extraParams  其他参数
     */
    void payABC(Activity activity, String extraParams);

    /**
     * 农行返回后，进行反馈信息解析
     *
     * @param data     农行返回的Intent
     * @param listener onSuccess 为农行支付成功时回调；onFailed 为失败时回调
     * @return 是否解析出农行支付结果
     */
    boolean payABCResult(Intent data, PayListener listener);

    void payWX(Activity activity, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp);

    void payAli(Activity activity, String url, PayListener listener);

    abstract class PayListener {
        /**
         * 支付开始
         *
         * @param payment 支付方式
         */
        public void startPay(int payment) {
        }

        /**
         * 支付结果未定等待状态
         *
         * @param payment 支付方式
         */
        public void onPaying(int payment) {
        }

        /**
         * 支付成功
         *
         * @param payment 支付方式
         */
        public abstract void onSuccess(int payment);

        /**
         * 支付失败
         *
         * @param errorInfo 支付方式
         * @param errorNo   错误码
         * @param msg       错误信息
         */
        public abstract void onFailed(int errorInfo, String errorNo, String msg);

    }

}

/*
 * Builds a flat string map of order parameters, asks the server to create a WeChat, Alipay, ABC or
 * balance payment from it, hands the returned order data to the PayPopup to launch the payment,
 * and then checks the result with the server. A setup method must run first: it fills payParams2
 * and sets payType, which the create and query calls rely on. The client SDK result arrives in an
 * on...PayResult callback, which stores the code and starts a server query. When the server
 * reports a business failure while the client reported success, queryTimer waits three seconds and
 * onFinish queries again. Outcomes reach the inherited stepListener as onStep or onStepFailed.
 */
package com.tl.libpay.ui;

import retrofit2.Call;

import android.content.Intent;
import android.support.annotation.FloatRange;
import android.text.TextUtils;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.tool.CountDownHelper;
import com.tl.commonlibrary.tool.Md5Utils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ABCPayBean;
import com.tl.commonlibrary.ui.beans.ABCPayResultBean;
import com.tl.commonlibrary.ui.beans.AliPayBean;
import com.tl.commonlibrary.ui.beans.AliPayResultBean;
import com.tl.commonlibrary.ui.beans.WxPayOrderInfoBean;
import com.tl.libpay.network.Net;

import java.util.HashMap;

/**
 * 按支付参数下单并查询支付结果
 */
public class PayController2 extends PayController implements CountDownHelper.CountDownListener, PayResultCallback {

    /**
     * Integer.MAX_VALUE marks that no setup method has run yet; onWxPayResult will not query the
     * server while the field still holds this value.
     */
    private int payType = Integer.MAX_VALUE;

    /**
     * Request parameters sent by every create call. Keys are only added or overwritten here, so a
     * key from an earlier setup (for example mobile or productType) stays in place when the same
     * controller is set up again.
     */
    private HashMap<String, String> payParams2 = new HashMap<>();

    /**
     * Last result code reported by each client SDK, kept so the retry branch of the matching query
     * can test it and pass it on to onStepFailed.
     */
    private String aliResultCode = "";
    private String wechatResultCode = "";
    private String abcResultCode = "";

    public PayController2(BaseFragmentActivity activity) {
        super(activity);
        init();
    }

    /**
     * Registers this object as the payment callback and creates the query timer; each timer run
     * lasts 3000 ms and ends in onFinish, which sends the server query again.
     */
    private void init() {
        initPayManager();
        setPayCallback(this);
        queryTimer = new CountDownHelper(3000L);
        queryTimer.setListener(this);
    }


    /**
     * Order by numeric id: for example totalFee 12.5 and orderId 88 give totalFee "12.5", orderId
     * "88" and payType "3"; an orderId of 0 or less is left out of the map.
     */
    public void setupOrderWithId(@FloatRange(from = 0, fromInclusive = false) double totalFee, long orderId) {
        payManager.setNeedLogin(true);
        putOrderId(orderId);
        setProgress(totalFee);
        putTotalFee(totalFee);
        setPayType(3);
    }


    /**
     * Plain amount payment with payType 2; neither an order id nor a login requirement is set
     * here.
     */
    public void setupSimpleOrder(@FloatRange(from = 0, fromInclusive = false) double totalFee) {
        setProgress(totalFee);
        putTotalFee(totalFee);
        setPayType(2);
    }


    /**
     * Same map as setupOrderWithId, but with payType 4.
     */
    public void setupOrderWithIdType4(@FloatRange(from = 0, fromInclusive = false) double totalFee, long orderId) {
        payManager.setNeedLogin(true);
        setProgress(totalFee);
        putOrderId(orderId);
        putTotalFee(totalFee);
        setPayType(4);
    }

    /**
     * String-id variant of payType 4; an empty or null id is skipped.
     */
    public void setupOrderWithStringId(@FloatRange(from = 0, fromInclusive = false) double totalFee, String orderId) {
        payManager.setNeedLogin(true);
        setProgress(totalFee);
        putOrderIdString(orderId);
        putTotalFee(totalFee);
        setPayType(4);
    }

    /**
     * 会员的支付接口
     */
    public void setupMemberProduct(@FloatRange(from = 0, fromInclusive = false) double totalFee, int memberType, int productType, String productId) {
        setupProductWithMobile(totalFee, memberType, productType, productId, null);
    }

    /**
     * Product purchase with payType 5. With a non-empty mobile, login is not required and the
     * mobile is sent instead; otherwise login is required. Example: setupMemberProduct(99.0,
     * Integer.MIN_VALUE, 2, "p1") sends totalFee "99.0", productType "2", productId "p1" and
     * payType "5", but no memberType.
     */
    public void setupProductWithMobile(@FloatRange(from = 0, fromInclusive = false) double totalFee, int memberType, int productType, String productId, String mobile) {
        setProgress(totalFee);
        putTotalFee(totalFee);
        putMemberType(memberType);
        putProductType(productType);
        putProductId(productId);
        if (!TextUtils.isEmpty(mobile)) {
            payManager.setNeedLogin(false);
            putMobile(mobile);
        } else {
            payManager.setNeedLogin(true);
        }
        setPayType(5);
    }

    public void setupProductPayment(@FloatRange(from = 0, fromInclusive = false) double totalFee, String productId) {
        setProgress(totalFee);
        putTotalFee(totalFee);
        putProductId(productId);
        payManager.setNeedLogin(true);
        setPayType(7);
    }

    public void setupProductType19(double totalFee, String productId) {
        setProgress(totalFee);
        putTotalFee(totalFee);
        putProductId(productId);
        payManager.setNeedLogin(true);
        setPayType(19);
    }

    /**
     * Unlike the other product setups, this one writes productType directly as "20", next to
     * payType 20.
     */
    public void setupProductType20(double totalFee, String productId) {
        setProgress(totalFee);
        putTotalFee(totalFee);
        putProductId(productId);
        payParams2.put("productType", "20");
        payManager.setNeedLogin(true);
        setPayType(20);
    }

    /**
     * Keeps the numeric field for the WeChat result query and a string copy in the map for order
     * creation.
     */
    public void setPayType(int payType) {
        this.payType = payType;
        payParams2.put("payType", String.valueOf(payType));
    }

    public void putOrderId(long orderId) {
        if (orderId > 0) {
            payParams2.put("orderId", String.valueOf(orderId));
        }
    }

    public void putOrderIdString(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            payParams2.put("orderId", orderId);
        }
    }

    /**
     * Integer.MIN_VALUE means "not given" for memberType and productType; any other number,
     * including 0 or a negative one, is sent.
     */
    public void putMemberType(int memberType) {
        if (memberType != Integer.MIN_VALUE) {
            payParams2.put("memberType", String.valueOf(memberType));
        }
    }

    /**
     * Has no empty check, unlike putProductId; the only caller in this class passes a non-empty
     * mobile.
     */
    public void putMobile(String mobile) {
        payParams2.put("mobile", mobile);
    }

    public void putProductType(int productType) {
        if (productType != Integer.MIN_VALUE) {
            payParams2.put("productType", String.valueOf(productType));
        }
    }

    public void putProductId(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        payParams2.put("productId", productId);
    }

    private void putTotalFee(double totalFee) {
        payParams2.put("totalFee", String.valueOf(totalFee));
    }


    /**
     * Requests an Alipay order built from payParams2 and passes the returned data to the popup,
     * which starts the Alipay SDK. The bean is also stored so onAliPayResult can later query the
     * server by its trade number.
     */
    @Override
    public void onAliPayCancel() {
        activity.showProgressDialog();

        Net.aliPay(payParams2, new RequestListener<BaseBean<AliPayBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<AliPayBean>> call, BaseBean<AliPayBean> response) {
                setAliPayBean(response.data);
                payPopup.payAli(response.data);
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                // A create failure reaches the listener only when the error reports isOutdated;
                // otherwise the dialogs are just closed.
                if (error.isOutdated() && stepListener != null) {
                    stepListener.onStepError(payPopup.getPayType(), error.code, activity.getString(R.string.pay_failed));
                }
                activity.dismissAll();
            }
        });
    }

    /**
     * Requests a WeChat order. On a successful response with data, its trade number goes into the
     * inherited payParams string, which queryWechatResult later sends. The popup then launches
     * WeChat with the partner, prepay, nonce, timestamp and sign values.
     */
    @Override
    public void onWxCancel() {
        activity.showProgressDialog();

        Net.wechatPay(payParams2, new RequestListener<BaseBean<WxPayOrderInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<WxPayOrderInfoBean>> call, BaseBean<WxPayOrderInfoBean> response) {
                if (response.isSuccessful() && response.data != null) {
                    payParams = response.data.getTradeNo();
                    registerEventBus();

                    payPopup.payWX(response.data.getPartnerid(), response.data.getPrepayid(),
                            response.data.getNoncestr(), response.data.getTimestamp() + "",
                            response.data.getSign());
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                if (error.isOutdated() && stepListener != null) {
                    stepListener.onStepError(payPopup.getPayType(), error.code, activity.getString(R.string.pay_failed));
                }
                activity.dismissAll();
            }
        });
    }

    /**
     * Requests an ABC order; the stored bean supplies the order id that queryAbcResult sends
     * later.
     */
    @Override
    public void onAbcCancel() {
        activity.showProgressDialog();

        Net.abcPay(payParams2, new RequestListener<BaseBean<ABCPayBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<ABCPayBean>> call, BaseBean<ABCPayBean> response) {
                setAbcPayBean(response.data);
                payPopup.payABC(response.data);
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                if (error.isOutdated() && stepListener != null) {
                    stepListener.onStepError(payPopup.getPayType(), error.code, activity.getString(R.string.pay_failed));
                }
                activity.dismissAll();
            }
        });
    }

    /**
     * Confirmation only forwards to startListener; no request is made here.
     */
    @Override
    public void onSureClicked() {
        if (startListener != null) {
            startListener.onStartPay();
        }
    }

    /**
     * The password is hashed with MD5 and stored in payParams2 under payPassword before the
     * balance request, so it also stays in the map for later calls on this controller.
     */
    @Override
    public void onPasswordEntered(String payPassword) {
        activity.showProgressDialog();

        payParams2.put("payPassword", Md5Utils.encodeMd5(payPassword));
        Net.balancePay(payParams2, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                // The outer class is named here because, inside the anonymous listener, an
                // unqualified onSuccess would resolve to the listener's own two-argument method.
                PayController2.this.onSuccess(payPopup.getPayType());
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                if (error.isOutdated() && stepListener != null) {
                    stepListener.onStepError(payPopup.getPayType(), error.code, activity.getString(R.string.pay_failed));
                }
                activity.dismissAll();
            }
        });
    }

    /**
     * Passes an activity result to the popup for the ABC SDK. Once a call reports true, finished
     * stays set and later results are ignored; without a popup nothing is handled and finished is
     * reset to false.
     */
    public void handleActivityResult(Intent data) {
        if (finished) {
            return;
        }
        if (payPopup != null) {
            finished = payPopup.handleABCResult(data);
        } else {
            finished = false;
        }
    }

    /**
     * Asks the server for the Alipay outcome by trade number; onAliPayResult only calls this after
     * checking that the bean exists.
     */
    private void queryAliResult() {
        Net.aliPayResult(getAliPayBean().getTradeNo(), new RequestListener<BaseBean<AliPayResultBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<AliPayResultBean>> call, BaseBean<AliPayResultBean> response) {
                if (response.isSuccessful() && stepListener != null) {
                    CommonUtils.showToast(activity.getString(R.string.pay_success));
                    stepListener.onStep(payPopup.getPayType());
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                // When the server reports a business failure but isAliPaySuccess accepts the
                // stored SDK code, the query is retried. While queryTimer reports fewer than 3
                // starts it is restarted, and onFinish queries again 3 s later; after that
                // PayExceptionDialog is shown and the step fails.
                if (error.businessFailed() && isAliPaySuccess(aliResultCode)) {
                    if (queryTimer.getStartCount() < 3) {
                        queryTimer.start();
                    } else {
                        new PayExceptionDialog(activity).show();
                        if (stepListener != null) {
                            stepListener.onStepFailed(payPopup.getPayType(), aliResultCode, activity.getString(R.string.pay_failed));
                        }
                        activity.dismissAll();
                    }
                } else {
                    if (stepListener != null) {
                        stepListener.onStepFailed(payPopup.getPayType(), aliResultCode, activity.getString(R.string.pay_failed));
                    }
                    activity.dismissAll();
                }
            }
        });
    }

    /**
     * The WeChat outcome is looked up by payType and the trade number stored in onWxCancel, so
     * payType must still match the setup that created the order.
     */
    private void queryWechatResult() {
        Net.wechatPayResult(payType, payParams, new RequestListener<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean response) {
                if (response.isSuccessful() && stepListener != null) {
                    CommonUtils.showToast(activity.getString(R.string.pay_success));
                    stepListener.onStep(payPopup.getPayType());
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                // Same retry rule as the Alipay query, keyed on wechatResultCode.
                if (error.businessFailed() && isWxPaySuccess(wechatResultCode)) {
                    if (queryTimer.getStartCount() < 3) {
                        queryTimer.start();
                    } else {
                        new PayExceptionDialog(activity).show();
                        if (stepListener != null) {
                            stepListener.onStepFailed(payPopup.getPayType(), wechatResultCode, activity.getString(R.string.pay_failed));
                        }
                        activity.dismissAll();
                    }
                } else {
                    if (stepListener != null) {
                        stepListener.onStepFailed(payPopup.getPayType(), wechatResultCode, activity.getString(R.string.pay_failed));
                    }
                    activity.dismissAll();
                }
            }
        });
    }

    /**
     * The ABC outcome is looked up by the order id of the bean stored in onAbcCancel.
     */
    private void queryAbcResult() {
        Net.abcPayResult(getAbcPayBean().getOrderId(), new RequestListener<BaseBean<ABCPayResultBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<ABCPayResultBean>> call, BaseBean<ABCPayResultBean> response) {
                if (response.isSuccessful() && stepListener != null) {
                    CommonUtils.showToast(activity.getString(R.string.pay_success));
                    stepListener.onStep(payPopup.getPayType());
                }
                activity.dismissAll();
            }

            @Override
            public void onFailed(Call call, ErrorResponse error) {
                // Same retry path as the other two queries, keyed on abcResultCode.
                if (error.businessFailed() && isWxPaySuccess(abcResultCode)) {
                    if (queryTimer.getStartCount() < 3) {
                        queryTimer.start();
                    } else {
                        new PayExceptionDialog(activity).show();
                        if (stepListener != null) {
                            stepListener.onStepFailed(payPopup.getPayType(), abcResultCode, activity.getString(R.string.pay_failed));
                        }
                        activity.dismissAll();
                    }
                } else {
                    if (stepListener != null) {
                        stepListener.onStepFailed(payPopup.getPayType(), abcResultCode, activity.getString(R.string.pay_failed));
                    }
                    activity.dismissAll();
                }
            }
        });
    }

    /**
     * SDK code 6001 only shows a cancel toast and leaves stepListener uncalled. Code 9000 with a
     * stored bean starts the server query. Any other code, or 9000 without a bean, fails the step
     * with the SDK's memo.
     */
    @Override
    public void onAliPayResult(String resultCode, String memo) {
        aliResultCode = resultCode;

        if ("6001".equals(resultCode)) {
            CommonUtils.showToast(activity.getString(R.string.pay_canceled));
        } else if (getAliPayBean() != null && "9000".equals(resultCode)) {
            activity.showProgressDialog(false);
            queryAliResult();
        } else {
            if (stepListener != null) {
                stepListener.onStepFailed(payPopup.getPayType(), resultCode, memo);
            }
        }
    }

    /**
     * Code -2 is treated as a cancel. Code 0 queries the server only when a setup has set payType
     * and onWxCancel has stored a trade number; otherwise it fails the step like any other code.
     */
    @Override
    public void onWxPayResult(String resultCode, String memo) {
        wechatResultCode = resultCode;

        if ("-2".equals(resultCode)) {
            CommonUtils.showToast(activity.getString(R.string.pay_canceled));
        } else if ("0".equals(resultCode) && payType != Integer.MAX_VALUE && !"".equals(payParams)) {
            activity.showProgressDialog();
            queryWechatResult();
        } else {
            if (stepListener != null) {
                stepListener.onStepFailed(payPopup.getPayType(), resultCode, memo);
            }
        }
    }

    /**
     * Code 9999 is treated as a cancel, and 0 with a stored bean starts the query; every other
     * case fails the step.
     */
    @Override
    public void onAbcPayResult(String resultCode, String memo) {
        abcResultCode = resultCode;

        if ("9999".equals(resultCode)) {
            CommonUtils.showToast(activity.getString(R.string.pay_canceled));
        } else if (getAbcPayBean() != null && "0".equals(resultCode)) {
            activity.showProgressDialog(false);
            queryAbcResult();
        } else {
            if (stepListener != null) {
                stepListener.onStepFailed(payPopup.getPayType(), resultCode, memo);
            }
        }
    }

    /**
     * Balance results are not checked with the server again: code 0 counts as success directly,
     * and the success toast is shown only when a stepListener exists.
     */
    @Override
    public void onBalancePayResult(String resultCode, String message) {
        if ("0".equals(resultCode)) {
            if (stepListener != null) {
                CommonUtils.showToast(activity.getString(R.string.pay_success));
                stepListener.onStep(payPopup.getPayType());
            }
        } else {
            if (stepListener != null) {
                stepListener.onStepFailed(payPopup.getPayType(), resultCode, message);
            }
        }
    }

    /**
     * Shared by all three queries, along with its start count, so a retry run re-queries whichever
     * method is currently selected in the popup.
     */
    CountDownHelper queryTimer;

    /**
     * Dispatches on the popup's current pay type; 3 (balance), 10000 and any other value do
     * nothing.
     */
    @Override
    public void onFinish() {
        // 0微信，1支付宝，2农行：重新查询支付结果
        switch (payPopup.getPayType()) {
            case 0:
                queryWechatResult();
                break;
            case 1:
                queryAliResult();
                break;
            case 2:
                queryAbcResult();
                break;
            default:
                break;
        }
    }

    /**
     * Ticks are ignored; only the end of each 3 s run matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }
}

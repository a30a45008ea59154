/*
 * Connects the PayPopup payment dialog and the SDK pay listeners to one PayResultCallback.
 * initPayManager must run before showDialog, because it creates the builder that
 * showDialogWithFlags uses and registers this object as its type-selection and pay listener.
 * Results for pay types 0 to 3 arrive in onSuccess and onFailed and go to the matching callback
 * method. Type 0 results can also arrive as a PayResultEvent on the event bus after
 * registerEventBus. Choosing an entry in the popup dismisses it and reports a cancel, a wallet
 * password or the confirm click.
 */
package com.tl.libpay.ui;

import android.support.annotation.FloatRange;
import android.view.View;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ABCPayBean;
import com.tl.commonlibrary.ui.beans.AliPayBean;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PayEntrance;
import com.tl.libmanager.PluginManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayController extends PayEntrance.PayListener implements PayPopup.PayTypeListener {
    /**
     * Null until initPayManager runs with a non-null activity, and it must be set before
     * showDialogWithFlags is called.
     */
    protected PayPopup.Builder payManager;
    /**
     * Replaced by a fresh build on each showDialogWithFlags call; onPayTypeSelected and
     * isDialogShowing use the latest one.
     */
    protected PayPopup payPopup;
    protected PayResultCallback payCallback;
    protected PayStepListener stepListener;
    protected String payParams;
    protected BaseFragmentActivity activity;
    protected PayStartListener startListener;
    protected boolean finished=false;
    private AliPayBean aliPayBean;
    private ABCPayBean abcPayBean;

    public interface PayStepListener {
        void onStep(int payType);

        void onStepFailed(int payType, String msg, String code);

        void onStepError(int payType, String msg, String code);
    }

    public interface PayStartListener {
        void onStartPay();
    }

    public PayController(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public void initPayManager() {
        if (activity != null) {
            payManager = new PayPopup.Builder(activity);
            payManager.setPayTypeListener(this);
            payManager.setPayListener(this);
        }
    }

    /**
     * Delivered on the main thread. It unregisters first, so one registration yields at most one
     * forwarded event, then passes code and message on as a type 0 result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxEvent(PayResultEvent wxEvent) {
        unregisterEventBus();
        if (payCallback != null) {
            payCallback.onWxPayResult(wxEvent.getCode(), wxEvent.getMessage());
        }
    }

    public void registerEventBus() {
        EventBusHelper.register(this);
    }

    public void unregisterEventBus() {
        EventBusHelper.unregister(this);
    }

    /**
     * Same as showDialogWithFlags with the center button hidden.
     */
    public void showDialog(View anchorView, boolean wxPayVisible, boolean aliPayVisible, boolean abcPayVisible, boolean walletVisible) {
        showDialogWithFlags(anchorView,wxPayVisible,aliPayVisible,abcPayVisible,walletVisible,false);
    }

    public void showDialogWithFlags(View anchorView, boolean wxPayVisible, boolean aliPayVisible, boolean abcPayVisible, boolean walletVisible, boolean centerButtonVisible) {
        payPopup = payManager.build();
        payPopup.show(anchorView, wxPayVisible, aliPayVisible, abcPayVisible, walletVisible, centerButtonVisible);
    }

    protected void setPayCallback(PayResultCallback wxCallBack) {
        payCallback = wxCallBack;
    }
    public void setStepListener(PayStepListener stepListener) {
        this.stepListener = stepListener;
    }

    public void setStartListener(PayStartListener startListener) {
        this.startListener = startListener;
    }

    /**
     * Has no effect until initPayManager has created the builder; the annotation requires the
     * price to be strictly above zero.
     */
    public void setProgress(@FloatRange(from = 0.0, fromInclusive = false) double tradePrice) {
        if (payManager != null) {
            payManager.setAmount(tradePrice);
        }
    }

    public AliPayBean getAliPayBean() {
        return aliPayBean;
    }

    public void setAliPayBean(AliPayBean aliPayBean) {
        this.aliPayBean = aliPayBean;
    }

    public ABCPayBean getAbcPayBean() {
        return abcPayBean;
    }

    public void setAbcPayBean(ABCPayBean abcPayBean) {
        this.abcPayBean = abcPayBean;
    }

    /**
     * These codes match what onSuccess forwards: "9000" for type 1 and "0" for type 0.
     */
    public boolean isAliPaySuccess(String resultStatus) {
        return "9000".equals(resultStatus);
    }

    public boolean isWxPaySuccess(String errorCode) {
        return "0".equals(errorCode);
    }

    // 支付类型：0 微信，1 支付宝，2 农行，3 余额，10000 确认按钮
    @Override
    public void onSuccess(int payType) {
        // Success codes are made up per type: types 0, 2 and 3 get "0" and type 1 gets "9000".
        // Type 10000 and unknown types produce no callback.
        switch (payType) {
            case 0:
                if (payCallback != null) {
                    payCallback.onWxPayResult("0", "success");
                }
                break;
            case 1:
                if (payCallback != null) {
                    payCallback.onAliPayResult("9000", "success");
                }
                break;
            case 2:
                if (payCallback != null) {
                    payCallback.onAbcPayResult("0", "success");
                }
                break;
            case 3:
                if (payCallback != null) {
                    payCallback.onBalancePayResult("0", "success");
                }
                break;
            case 10000:

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int payType, String msg, String code) {
        // Passes the listener's code and message on unchanged, swapping them into callback order
        // (code, msg). Type 10000 and unknown types produce no callback.
        switch (payType) {
            case 1:
                if (payCallback != null) {
                    payCallback.onAliPayResult(code,msg);
                }
                break;
            case 0:
                if (payCallback != null) {
                    payCallback.onWxPayResult(code,msg);
                }
                break;
            case 2:
                if (payCallback != null) {
                  payCallback.onAbcPayResult(code,msg);
                }
                break;
            case 3:
                if (payCallback != null) {
                   payCallback.onBalancePayResult(code,msg);
                }
                break;
        }
    }

    @Override
    public void onPayTypeSelected(View view, int type) {
        // Dismissed before the switch, so the popup closes even for types that have no branch.
        payPopup.dismiss();

        switch (type) {
            case 0:
                if (payCallback != null) {
                    payCallback.onWxCancel();
                }
                break;
            case 1:
                if (payCallback != null) {
                    payCallback.onAliPayCancel();
                }
                break;
            case 2:
                if (payCallback != null) {
                    payCallback.onAbcCancel();
                }
                break;
            case 3:
                if (payCallback != null) {
                    // Formats the popup total with NumberUnit.get2F and asks the main app for the
                    // wallet password. Nothing happens when the entrance is null. The entered
                    // password reaches onPasswordEntered.
                    MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
                    String totalFee = new NumberUnit(payPopup.getTotalFee()).get2F();
                    if (mainAppEntrance != null) {
                        mainAppEntrance.showWalletPaymentPassword(view.getContext(), totalFee, new MainAppInterface.BalancePayPasswordListener() {
                            @Override
                            public void password(String password) {
                                payCallback.onPasswordEntered(password);
                            }
                        });
                    }
                }
                break;
            case 10000:
                if (payCallback != null) {
                    payCallback.onSureClicked();
                }
                break;
            default:
                break;
        }
    }

    public boolean isDialogShowing() {
        // False before any popup has been built; otherwise the result of getAbcVisible on the last
        // popup.
        if (payPopup == null) {
            return false;
        } else {
            return payPopup.getAbcVisible();
        }
    }
}

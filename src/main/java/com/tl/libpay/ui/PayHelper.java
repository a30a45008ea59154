/*
 * Bridges the payment popup, the SDK listener callbacks and a PayResultListener for one paying
 * screen. It acts as both the popup's type listener and its pay listener. A tapped channel becomes
 * onWxSelected, onAliSelected or onAbcSelected, and an SDK outcome for type 0, 1 or 2 becomes the
 * matching WeChat, Alipay or ABC result call. WeChat outcomes can also arrive as a PayResultEvent
 * on the event bus while the helper is registered.
 */
package com.tl.libpay.ui;

import android.support.annotation.FloatRange;
import android.view.View;

import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.ABCPayBean;
import com.tl.commonlibrary.ui.beans.AliPayBean;
import com.tl.libmanager.PayEntrance;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayHelper extends PayEntrance.PayListener implements PayPopupWindow.PayTypeListener {
    protected boolean dismissed = false;
    protected PayPopupWindow.Builder popupBuilder;
    protected PayPopupWindow popup;
    protected BaseFragmentActivity activity;
    protected PayStatusListener statusListener;
    protected String tradeInfo;
    private AliPayBean aliPayBean;
    private ABCPayBean abcPayBean;
    protected PayResultListener resultListener;

    public PayHelper(BaseFragmentActivity activity) {
        this.activity = activity;
    }


    /**
     * Must run before showPopup or showPopupOptions, which build from popupBuilder; with a null
     * activity the builder stays null.
     */
    public void initPopupBuilder(){
        if(activity != null){
            popupBuilder = new PayPopupWindow.Builder(activity);
            popupBuilder.setTypeListener(this);
            popupBuilder.setPayListener(this);
        }
    }

    /**
     * Runs on the main thread and unregisters first, so each registration delivers at most one
     * WeChat result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxEvent(PayResultEvent event) {
        unregisterEventBus();
        if(resultListener != null)
            resultListener.onWxPayResult(event.getCode(), event.getMessage());
    }


    public void registerEventBus(){
        EventBusHelper.register(this);
    }

    public void unregisterEventBus(){
        EventBusHelper.unregister(this);
    }




    public void showPopup(View anchor){
        showPopupOptions(anchor,true,true,true);
    }
    /**
     * Each call builds a fresh popup from the builder, so money and listeners set on the builder
     * beforehand take effect, and the previous popup reference is dropped.
     */
    public void showPopupOptions(View anchor,boolean showWx,boolean showAli,boolean showAbc){
        popup = popupBuilder.build();
        popup.display(anchor,showWx,showAli,showAbc);
    }
    public void showAbcPopup(View anchor){
        showPopupOptions(anchor,false,false,true);
    }

    protected void setResultListener(PayResultListener listener) {
        this.resultListener = listener;
    }

    public void setStatusListener(PayStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Only updates the builder; a popup already displayed keeps its amount until the next
     * showPopupOptions builds a new one.
     */
    public void setPayMoney(@FloatRange(from = 0.0, fromInclusive = false) double money){
        if(popupBuilder != null)
            popupBuilder.setPayMoney(money);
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

    public interface PayStatusListener {
        void onPaySuccess(int payType);
        void onPayFailed(int payType,String code,String msg);
    }

    /**
     * 9000 and 0 are the codes onSuccess itself reports for Alipay and WeChat, so results from
     * either path pass these checks.
     */
    public boolean isAlipaySuccess(String resultStatus){
        return "9000".equals(resultStatus);
    }
    public boolean isWxSuccess(String code){
        return "0".equals(code);
    }

    /**
     * Reports success with a fixed code per type: 0 sends code 0 to the WeChat result, 1 sends
     * 9000 to the Alipay result, and 2 sends 0 to the ABC result. Any other type is ignored.
     */
    @Override
    public void onSuccess(int type) {
        switch (type){
            case 0: // WeChat
                if (resultListener != null) {
                    resultListener.onWxPayResult("0","success");
                }
                break;
            case 1: // Alipay
                if (resultListener != null) {
                    resultListener.onAliPayResult("9000","success");
                }
                break;
            case 2: // ABC
                if (resultListener != null) {
                    resultListener.onAbcPayResult("0","success");
                }
                break;
        }


    }

    /**
     * The SDK passes msg before code, but the result listener takes code first, so the arguments
     * are swapped here.
     */
    @Override
    public void onFailed(int payType, String msg, String code) {
        switch (payType){
            case 0:
                if (resultListener != null) {
                    resultListener.onWxPayResult(code, msg);
                }
                break;
            case 1:
                if (resultListener != null) {
                    resultListener.onAliPayResult(code, msg);
                }
                break;
            case 2:
                if (resultListener != null) {
                    resultListener.onAbcPayResult(code, msg);
                }
                break;
        }
    }

    @Override
    public void onPayTypeSelected(View anchor, int type) {
        popup.dismiss();
        switch (type){
            case 0:
                if (resultListener != null) {
                    resultListener.onWxSelected();
                }
                break;
            case 1:
                if (resultListener != null) {
                    resultListener.onAliSelected();
                }
                break;
            case 2:
                if (resultListener != null) {
                    resultListener.onAbcSelected();
                }
                break;
        }
    }

    /**
     * Reflects the showAbc flag from the last display call, not whether the popup is still on
     * screen; returns false before any popup is built.
     */
    public boolean isAbcShowing(){
        if(popup == null){
            return false;
        }
        return popup.isAbcVisible();
    }
}

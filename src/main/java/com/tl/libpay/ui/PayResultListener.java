/*
 * PayHelper calls the selected methods on a channel tap and the result methods on an outcome.
 */
package com.tl.libpay.ui;

public interface PayResultListener {

    void onWxPayResult(String code, String message);

    void onAliPayResult(String code, String message);

    void onAbcPayResult(String code, String message);

    void onWxSelected();

    void onAliSelected();

    void onAbcSelected();
}

/*
 * Receives results, cancels, the confirm click and the wallet password from PayController.
 * PayController sends "9000" for type 1 success and "0" for the other types.
 */
package com.tl.libpay.ui;

public interface PayResultCallback {

    void onSureClicked();

    void onAliPayResult(String  erroCode, String msg);

     void onAliPayCancel();

    void onWxPayResult(String erroCode, String msg);

     void onWxCancel();

    void onAbcPayResult(String erroCode, String msg);

     void onAbcCancel();

    void onPasswordEntered(String password);

    void onBalancePayResult(String erroCode, String msg);
}

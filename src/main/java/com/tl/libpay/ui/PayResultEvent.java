/*
 * Holds a payment result's code and its message; both are set once in the constructor and read
 * through getters.
 */
package com.tl.libpay.ui;

/**
 * 微信支付结果：code 为微信返回的 errCode（"0" 成功，"-1" 失败，"-2" 取消），message 为提示文字
 */
public class PayResultEvent {
    private String code;
    private String message;

    public PayResultEvent(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

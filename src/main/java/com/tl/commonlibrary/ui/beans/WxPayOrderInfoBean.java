/*
 * Read-only holder for the result of creating a WeChat Pay order ahead of payment. It holds a
 * trade number plus the partner id, prepay id, nonce string, timestamp and signature, all as text.
 * There are no setters, so callers only read them.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 微信支付预下单结果
 */
public class WxPayOrderInfoBean implements Serializable {
    private String tradeNo;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

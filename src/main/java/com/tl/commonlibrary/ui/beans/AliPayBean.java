/*
 * Serializable holder for an Alipay trade: the merchant order number and the prepared payment
 * string, each with a plain getter and setter.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 阿里支付交易详情
 *
 */
public class AliPayBean implements Serializable {
    private String tradeNo;//商家单号
    private String appendUrl;//报文化的商品支付信息

    public String getAppendUrl() {
        return appendUrl;
    }

    public void setAppendUrl(String appendUrl) {
        this.appendUrl = appendUrl;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}

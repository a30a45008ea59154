/*
 * Read-only holder of a token id and an order id; nothing in the class assigns them.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 农行支付预下单结果
 */
public class ABCPayBean implements Serializable {
    private String tokenId;
    private String orderId;

    public String getTokenId() {
        return tokenId;
    }

    public String getOrderId() {
        return orderId;
    }
}

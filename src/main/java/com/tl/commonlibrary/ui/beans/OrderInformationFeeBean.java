/*
 * Fee line attached to an order: fee id, name, amount, billed quantity and a show flag, all
 * read-only, with no amount-times-quantity helper.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 订单信息费
 */
public class OrderInformationFeeBean implements Serializable {
    private long feeId;
    private String feeName;
    private float amount;
    /**
     * isDefaultShow returns true only when this equals 1.
     */
    private int defaultShow;
    private float quantity;

    public long getFeeId() {
        return feeId;
    }

    public String getFeeName() {
        return feeName;
    }

    public float getAmount() {
        return amount;
    }

    /**
     * 计费数量
     */
    public float getQuantity() {
        return quantity;
    }

    public boolean isDefaultShow() {
        return defaultShow == 1;
    }
}

/*
 * Holds one bid's offered price as a float.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 出价记录
 */
public class BidHistoryBean implements Serializable {
    private float offerPrice;

    public float getOfferPrice() {
        return offerPrice;
    }
}

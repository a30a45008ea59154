/*
 * One of the user's auction bids: product name, quantity, own offer price, auction status, end
 * date text and a first image path, all read-only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 我的竞拍
 */
public class GoodsBidBean implements Serializable {
    private long id;
    private String productName;
    private float quantity;
    private float myOfferPrice;
    private int auctionStatus;
    private String endDateStr;
    /**
     * Stored as a single path, unlike GoodsAuctionBean, which derives its first path from imgPath.
     */
    private String imgFirstPath;

    public long getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public float getQuantity() {
        return quantity;
    }

    public float getMyOfferPrice() {
        return myOfferPrice;
    }

    public int getAuctionStatus() {
        return auctionStatus;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public String getImgFirstPath() {
        return imgFirstPath;
    }
}

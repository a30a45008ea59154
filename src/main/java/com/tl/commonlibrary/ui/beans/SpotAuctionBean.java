/*
 * Holds one spot or auction product for listing, with getters, and turns the int type and vip
 * fields into boolean checks.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 现货/拍卖商品
 */
public class SpotAuctionBean implements Serializable {
    /**
     * isSpot and isAuction compare type against these; any other type value makes both return
     * false.
     */
    public static final int TYPE_SPOT = 0;
    public static final int TYPE_AUCTION = 1;

    private long productId;
    private String productName;
    private String areaName;
    private float price;
    private float monthStock;
    private String unit;
    private String resourcePath;
    /**
     * Defaults to 0 when unset, which isSpot reads as a spot product.
     */
    private int type;
    /**
     * Raw int; isVip treats only 1 as VIP.
     */
    private int vip;

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAreaName() {
        return areaName;
    }

    public float getPrice() {
        return price;
    }

    public float getMonthStock() {
        return monthStock;
    }

    public String getUnit() {
        return unit;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public boolean isSpot() {
        return type == TYPE_SPOT;
    }

    public boolean isAuction() {
        return type == TYPE_AUCTION;
    }
}

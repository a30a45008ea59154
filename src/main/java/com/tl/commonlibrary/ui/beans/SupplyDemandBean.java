/*
 * Holds one supply or purchase product for listing with getters, and reads its int type, infoType
 * and vip fields as boolean checks.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 供应/求购商品
 */
public class SupplyDemandBean implements Serializable {
    /**
     * isSupply and isDemand test type against these; other values make both false, and an unset
     * type of 0 reads as supply.
     */
    public static final int TYPE_SUPPLY = 0;
    public static final int TYPE_DEMAND = 1;

    private long productId;
    private String name;
    private String areaName;
    /**
     * Price is a String, while stock is a float.
     */
    private String price;
    private float stock;
    private String unit;
    private String resourcePath;
    private String releaseDate;
    private int type;
    private int infoType;
    /**
     * Raw int; isVip treats only 1 as VIP.
     */
    private int vip;

    public long getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getPrice() {
        return price;
    }

    public float getStock() {
        return stock;
    }

    public String getUnit() {
        return unit;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public boolean isSupply() {
        return type == TYPE_SUPPLY;
    }

    public boolean isDemand() {
        return type == TYPE_DEMAND;
    }

    // 完整版信息
    public boolean isCompleteType() {
        // Only infoType 0 counts; an unset field defaults to 0 and so also reads as complete.
        return infoType == 0;
    }
}

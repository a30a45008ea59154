/*
 * Generic goods row whose integer type field is returned as-is and not interpreted here; every
 * field is read-only through a getter, with one helper for the VIP flag.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 商品（现货、供应、求购）
 */
public class GoodsCommBean implements Serializable {
    private long productId;
    private String productName;
    private int type;
    private float price;
    /**
     * Stored as a float like price; no unit conversion is done here.
     */
    private float monthStock;
    private String unit;
    private String resourcePath;
    private String sortDateStr;
    /**
     * Read through isVip, where only 1 means VIP.
     */
    private int vip;

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getType() {
        return type;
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

    public String getSortDateStr() {
        return sortDateStr;
    }

    public boolean isVip() {
        return vip == 1;
    }
}

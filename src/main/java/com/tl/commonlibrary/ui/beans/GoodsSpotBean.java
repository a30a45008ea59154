/*
 * Spot goods record with read-only fields, plus helpers that turn integer flags into booleans and
 * the tag string into an array.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * 现货商品
 */
public class GoodsSpotBean implements Serializable {
    private long productId;
    private String productName;
    private String areaName;
    private float price;
    private float monthStock;
    private String unit;
    private String resourcePath;
    private String tag;
    /**
     * Only 1 makes isPlatformSupply true; any other value, including 0, gives false.
     */
    private int isPlatformSupply;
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

    /**
     * 平台自营
     */
    public boolean isPlatformSupply() {
        return isPlatformSupply == 1;
    }

    /**
     * 逗号分隔的商品标签
     */
    public String[] getTags() {
        // Splits on commas; a null or empty tag gives an empty array, and tags are not trimmed, so
        // "a, b" yields "a" and " b".
        return TextUtils.isEmpty(tag) ? new String[0] : tag.split(",");
    }
}

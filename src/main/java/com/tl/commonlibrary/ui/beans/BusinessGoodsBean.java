/*
 * Read-only product entry: id, name, type code, resource path, unit, float weight and release
 * date.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 商圈商品
 */
public class BusinessGoodsBean implements Serializable {
    private long productId;
    private String productName;
    private int productType;
    private String resourcePath;
    private String unit;
    private float weight;
    private String releaseDate;

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public String getUnit() {
        return unit;
    }

    public float getWeight() {
        return weight;
    }

    public String getFormatDate() {
        // No formatting is done; the release date string is returned, or "" when it is null.
        return releaseDate == null ? "" : releaseDate;
    }
}

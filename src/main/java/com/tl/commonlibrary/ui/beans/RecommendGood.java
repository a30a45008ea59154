/*
 * Holds one recommended spot-goods item for display and exposes its fields through getters only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 推荐现货
 */
public class RecommendGood implements Serializable {
    private long productId;
    private String productName;
    /**
     * Price and both stock values stay Strings and are returned unparsed, unlike the float price
     * and stock in RecommendListBean.
     */
    private String price;
    private String monthStock;
    private String availdMonthStock;
    private String resourcePath;

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getMonthStock() {
        return monthStock;
    }

    public String getAvaildMonthStock() {
        return availdMonthStock;
    }

    public String getResourcePath() {
        return resourcePath;
    }
}

/*
 * Tender goods record: id, name, amount, starting price, unit, status and image path, all
 * read-only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 招标商品
 */
public class GoodsTenderBean implements Serializable {
    private long goodsId;
    private String goodsName;
    private float amount;
    private float startPrice;
    private String unit;
    /**
     * Returned as a raw integer by getStatus; no constants or helpers for its values are defined
     * here.
     */
    private int status;
    private String resourcePath;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public float getAmount() {
        return amount;
    }

    public float getStartPrice() {
        return startPrice;
    }

    public String getUnit() {
        return unit;
    }

    public int getStatus() {
        return status;
    }

    public String getResourcePath() {
        return resourcePath;
    }
}

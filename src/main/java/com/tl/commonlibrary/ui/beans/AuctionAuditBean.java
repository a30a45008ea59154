/*
 * Read-only summary of an auction product under review: id, name, province and city, a float
 * quantity, and the path of its first image. No class member assigns these fields.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 待审核的拍卖商品
 */
public class AuctionAuditBean implements Serializable {
    private long id;
    private String productName;
    private String provinceName;
    private String cityName;
    private float quantity;
    private String imgFirstPath;

    public long getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public float getQuantity() {
        return quantity;
    }

    public String getImgFirstPath() {
        return imgFirstPath;
    }
}

/*
 * Holds one recommended supply or purchase entry with plain getters. It turns the raw demand and
 * supply number strings into NumberUnit objects on request and reads the int platformSupply as a
 * boolean.
 */
package com.tl.commonlibrary.ui.beans;

import com.tl.commonlibrary.tool.NumberUnit;
import java.io.Serializable;

/**
 * 推荐的供应/求购
 */
public class RecommendListBean implements Serializable {
    private long productId;
    private String productName;
    private long purchaseId;
    private String purchaseName;
    private String areaName;
    private float price;
    private float monthStock;
    /**
     * The two number strings have no plain getter; they are read only through
     * getDemandNumberFormat and getSupplyNumberFormat.
     */
    private String demandNumber;
    private String supplyNumber;
    private String unit;
    private String resourcePath;
    private String createDate;
    private String modityTime;
    /**
     * Stored as an int; isPlatformSupply treats only 1 as true, so 0, 2 or any other value reads
     * as false.
     */
    private int platformSupply;

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public long getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseName() {
        return purchaseName;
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

    public String getCreateDate() {
        return createDate;
    }

    public String getModityTime() {
        return modityTime;
    }

    public boolean isPlatformSupply() {
        return platformSupply == 1;
    }

    /**
     * 求购数量
     */
    public NumberUnit getDemandNumberFormat() {
        // Builds a new NumberUnit on every call and fills it from the raw string, so changes to a
        // returned object do not reach later calls.
        NumberUnit numberUnit = new NumberUnit();
        numberUnit.set(demandNumber);
        return numberUnit;
    }

    /**
     * 供应数量
     */
    public NumberUnit getSupplyNumberFormat() {
        NumberUnit numberUnit = new NumberUnit();
        numberUnit.set(supplyNumber);
        return numberUnit;
    }
}

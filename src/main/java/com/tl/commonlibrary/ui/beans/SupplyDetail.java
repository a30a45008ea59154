/*
 * Serializable record of public fields for one product entry: ids, category, store, area, stock,
 * price, resource path, status, a negotiable flag, contact fields and release date and time
 * strings.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class SupplyDetail implements Serializable{

    public long memberId;
    public int productId;
    public String productCategoryId;
    public String productCategoryIds;
    public String sn;
    public String storeName;
    public String productCategoryName;
    public String introduction;
    public String areaId;
    public String areaName;
    public int stock;
    /**
     * Price is held as a String, so any arithmetic must parse it first.
     */
    public String price;
    public String resourcePath;
    public String status;
    public boolean negotiable;
    public String updateTimeSort;
    public String phone;
    public String name;
    public String releaseDate;
    public String releaseTime;
}

/*
 * Models a released purchase request that extends BaseBody and is Serializable. Fields such as
 * purchaseId, sn, productCategoryName, address, buyer, resourcePath, releaseTime and isCompleted
 * have getters only. The editable ones, including title, content, price and quantity text, area,
 * phone, validPeriod and resourceId, also have setters, and isInUse turns the int isUse into a
 * boolean.
 */
package com.tl.commonlibrary.ui.beans;

import com.tl.commonlibrary.network.bean.base.BaseBody;
import java.io.Serializable;

/**
 * 发布的求购
 */
public class ReleaseBean extends BaseBody implements Serializable {
    /**
     * Held as a String here, whereas RecommendListBean keeps purchaseId as a long.
     */
    private String purchaseId;
    private String sn;
    private String title;
    private String content;
    /**
     * Only the category id has a setter; productCategoryName is read-only, so setting a new id
     * leaves the old name in place on this object.
     */
    private String productCategoryId;
    private String productCategoryName;
    private String priceDescript;
    private String qtyDescript;
    private String unit;
    private boolean negotiable;
    /**
     * areaId and areaName are set independently, and nothing here keeps them matched.
     */
    private String areaId;
    private String areaName;
    private String address;
    private String buyer;
    private String phone;
    private int validPeriod;
    /**
     * Setting resourceId does not touch resourcePath, which has no setter, so on this object the
     * two can disagree.
     */
    private String resourceId;
    private String resourcePath;
    private String releaseTime;
    /**
     * Raw int flag with both a getter and a setter; isInUse reads it as a boolean.
     */
    private int isUse;
    /**
     * Read-only flag with no setter; it is false unless filled in.
     */
    private boolean isCompleted;

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getSn() {
        return sn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public String getPriceDescript() {
        return priceDescript;
    }

    public void setPriceDescript(String priceDescript) {
        this.priceDescript = priceDescript;
    }

    public String getQtyDescript() {
        return qtyDescript;
    }

    public void setQtyDescript(String qtyDescript) {
        this.qtyDescript = qtyDescript;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isNegotiable() {
        return negotiable;
    }

    public void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(int validPeriod) {
        this.validPeriod = validPeriod;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    /**
     * 启用中
     */
    public boolean isInUse() {
        // Only the value 1 counts as in use; 0, a negative number or any other value returns
        // false.
        return isUse == 1;
    }
}

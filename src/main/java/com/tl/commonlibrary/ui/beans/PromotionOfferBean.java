/*
 * Editable customer quote record: customer name and phone, product name, a product type and a
 * quote type each stored as a code plus a display name, and a remark.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 客户报价表
 */
public class PromotionOfferBean implements Serializable {
    /**
     * int id with a plain getter and setter; no uniqueness is enforced here. The class does not
     * extend PromotionBaseInfoBean, though customerName and customerPhone repeat its fields.
     */
    private int id;
    private String customerName;
    private String customerPhone;
    private String productName;
    /**
     * productType holds the code and productTypeName its label; the setters change them
     * independently, so both must be set together to stay in step.
     */
    private String productType;
    private String productTypeName;
    /**
     * Same code and label pairing as productType, also with no check linking the two.
     */
    private String quoteType;
    private String quoteTypeName;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getQuoteType() {
        return quoteType;
    }

    public void setQuoteType(String quoteType) {
        this.quoteType = quoteType;
    }

    public String getQuoteTypeName() {
        return quoteTypeName;
    }

    public void setQuoteTypeName(String quoteTypeName) {
        this.quoteTypeName = quoteTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

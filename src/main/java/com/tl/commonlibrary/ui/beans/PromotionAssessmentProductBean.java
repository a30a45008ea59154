/*
 * Editable product line of an assessment form: type code, name, price, monthly supply, stock,
 * source, reference, quotation date text and remark, each with a plain getter and setter.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 评估表中的产品
 */
public class PromotionAssessmentProductBean implements Serializable {
    /**
     * Integer code with no constants defined here; the setter accepts any value.
     */
    private int productType;
    private String productName;
    /**
     * price, monthSupply and productStock are doubles, stored without rounding or range checks, so
     * negative values are accepted.
     */
    private double price;
    private double monthSupply;
    private double productStock;
    private String productSource;
    private String reference;
    /**
     * Date kept as text; no parsing or format check happens in this class.
     */
    private String quotationDateStr;
    /**
     * No equals or hashCode is defined, so removal from PromotionAssessmentBean's list matches by
     * instance identity.
     */
    private String productRemark;

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMonthSupply() {
        return monthSupply;
    }

    public void setMonthSupply(double monthSupply) {
        this.monthSupply = monthSupply;
    }

    public double getProductStock() {
        return productStock;
    }

    public void setProductStock(double productStock) {
        this.productStock = productStock;
    }

    public String getProductSource() {
        return productSource;
    }

    public void setProductSource(String productSource) {
        this.productSource = productSource;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getQuotationDateStr() {
        return quotationDateStr;
    }

    public void setQuotationDateStr(String quotationDateStr) {
        this.quotationDateStr = quotationDateStr;
    }

    public String getProductRemark() {
        return productRemark;
    }

    public void setProductRemark(String productRemark) {
        this.productRemark = productRemark;
    }
}

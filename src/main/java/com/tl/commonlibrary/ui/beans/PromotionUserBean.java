/*
 * Holds one promotion record: a customer's name and phone, an id, and an int type that three
 * predicates test against the TYPE_ constants.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 推广记录
 */
public class PromotionUserBean implements Serializable {
    /**
     * Each constant pairs with one is...Type method; a type outside 0, 1 and 2 makes all three
     * return false.
     */
    public static final int TYPE_BASE_INFO = 0;
    public static final int TYPE_ASSESSMENT = 1;
    public static final int TYPE_OFFER = 2;

    private int id;
    private String customerName;
    private String customerPhone;
    private int type;

    public int getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public boolean isBaseInfoType() {
        return type == TYPE_BASE_INFO;
    }

    public boolean isAssessmentType() {
        return type == TYPE_ASSESSMENT;
    }

    public boolean isOfferType() {
        return type == TYPE_OFFER;
    }
}

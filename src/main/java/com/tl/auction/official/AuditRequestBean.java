/*
 * Request body that submits one audit decision for the item id given to the constructor.
 * setAuditYes and setAuditNo set the status and clear the fields that belong to the other outcome.
 * Approval clears the rejection cause; rejection clears the description, price and dates and
 * resets repeat offers to REPEAT_OFFER_NO. They clear only values already set, so call the outcome
 * method after filling fields to drop leftovers from the other outcome.
 */
package com.tl.auction.official;

import com.tl.commonlibrary.network.bean.base.BaseBody;

public class AuditRequestBean extends BaseBody {
    public static final int AUDITING_STATUS_NO = 0;
    public static final int AUDITING_STATUS_YES = 1;
    public static final int REPEAT_OFFER_YES = 1;
    public static final int REPEAT_OFFER_NO = 0;
    private long id;
    /**
     * Defaults to 0, which equals AUDITING_STATUS_NO, until setAuditYes is called.
     */
    private int auditingStatus;
    private String productDepict;
    private double assessPrice;
    private String startDate;
    private String endDate;
    /**
     * Defaults to 0, which equals REPEAT_OFFER_NO, unless it is set explicitly.
     */
    private int canRepeatOffer;

    private String noPassCause;

    public AuditRequestBean(long auditId) {
        id = auditId;
    }

    public void setAuditYes() {
        auditingStatus = AUDITING_STATUS_YES;
        noPassCause = null;
    }

    /**
     * Price is reset to 0 rather than cleared, because a primitive double cannot be null.
     */
    public void setAuditNo() {
        auditingStatus = AUDITING_STATUS_NO;
        productDepict = null;
        assessPrice = 0;
        startDate = null;
        endDate = null;
        canRepeatOffer = REPEAT_OFFER_NO;
    }

    public String getProductDepict() {
        return productDepict;
    }

    public void setProductDepict(String productDepict) {
        this.productDepict = productDepict;
    }

    public double getAssessPrice() {
        return assessPrice;
    }

    public void setAssessPrice(double assessPrice) {
        this.assessPrice = assessPrice;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getCanRepeatOffer() {
        return canRepeatOffer;
    }

    public void setCanRepeatOffer(int canRepeatOffer) {
        this.canRepeatOffer = canRepeatOffer;
    }

    public String getNoPassCause() {
        return noPassCause;
    }

    public void setNoPassCause(String noPassCause) {
        this.noPassCause = noPassCause;
    }

    public long getId() {
        return id;
    }

    public int getAuditingStatus() {
        return auditingStatus;
    }
}

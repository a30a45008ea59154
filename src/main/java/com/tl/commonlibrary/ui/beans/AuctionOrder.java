/*
 * Read-only auction order: status code and name, store, tip, float trade, assessed and
 * information-cost amounts, goods weight, payment time, operator mobile, an attachment and order
 * items. Only getters exist, and marketorOrder is exposed only through isMarketorOrder.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拍卖订单
 */
public class AuctionOrder implements Serializable {
    private String status;
    private String statusName;
    private String storeName;
    private String tip;
    private float tradePrice;
    private float goodsWeight;
    private float assessPrice;
    private float informationCost;
    /**
     * Returned as the raw int; this class gives it no meaning.
     */
    private int isConfirmWeight;
    private long residualPaymentTime;
    private String operatorUserMobile;
    private int marketorOrder;
    private AttachmentBean attachment;
    /**
     * No default value is set, so getOrderItem returns null when nothing filled it.
     */
    private ArrayList<OrderGoods> orderItem;

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTip() {
        return tip;
    }

    public float getTradePrice() {
        return tradePrice;
    }

    public float getGoodsWeight() {
        return goodsWeight;
    }

    public float getAssessPrice() {
        return assessPrice;
    }

    public float getInformationCost() {
        return informationCost;
    }

    public int getIsConfirmWeight() {
        return isConfirmWeight;
    }

    public long getResidualPaymentTime() {
        return residualPaymentTime;
    }

    public String getOperatorUserMobile() {
        return operatorUserMobile;
    }

    public AttachmentBean getAttachment() {
        return attachment;
    }

    public ArrayList<OrderGoods> getOrderItem() {
        return orderItem;
    }

    /**
     * 大市场订单（过磅由大市场人员确认）
     */
    public boolean isMarketorOrder() {
        // Only the value 1 counts; 0 or any other value gives false.
        return marketorOrder == 1;
    }
}

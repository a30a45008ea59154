/*
 * Auction listing record, read-only through getters, with helpers that derive a bidding check, a
 * VIP check and image paths from the raw fields.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * 拍卖商品
 */
public class GoodsAuctionBean implements Serializable {
    /** 竞价中 */
    public static final int STATUS_BIDDING = 1;

    private long id;
    private long orderId;
    private String productName;
    private String categoryName;
    private String provinceName;
    private String cityName;
    private double quantity;
    /**
     * Prices mix types as declared: assessPrice and successPrice are float, while quantity and
     * cautionMoney are double.
     */
    private float assessPrice;
    private double cautionMoney;
    private float successPrice;
    private String successStoreName;
    private int offerCount;
    private String mobile;
    /**
     * Compared with STATUS_BIDDING by isBidding; auctionStatus is a separate field that isBidding
     * does not consult.
     */
    private int status;
    private int auctionStatus;
    private int memberType;
    private int canRepeatOffer;
    private int repeatOfferSwitch;
    private String createDateStr;
    private String endDateStr;
    private String imgPath;
    private String videoPath;
    private int vip;

    public long getId() {
        return id;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public double getQuantity() {
        return quantity;
    }

    public float getAssessPrice() {
        return assessPrice;
    }

    public double getCautionMoney() {
        return cautionMoney;
    }

    public float getSuccessPrice() {
        return successPrice;
    }

    public String getSuccessStoreName() {
        return successStoreName;
    }

    public int getOfferCount() {
        return offerCount;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStatus() {
        return status;
    }

    public int getAuctionStatus() {
        return auctionStatus;
    }

    public int getMemberType() {
        return memberType;
    }

    public int getCanRepeatOffer() {
        return canRepeatOffer;
    }

    public int getRepeatOfferSwitch() {
        return repeatOfferSwitch;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 逗号分隔的图片
     */
    public String[] getImgPaths() {
        // Splits on semicolons; a null or empty imgPath gives an empty array rather than null, and
        // Java's split drops trailing empty entries, so "a;b;" gives two paths.
        return TextUtils.isEmpty(imgPath) ? new String[0] : imgPath.split(";");
    }

    public String getImgFirstPath() {
        // Reuses getImgPaths, so an imgPath made only of separators, such as ";", splits to no
        // entries and null is returned; the entry is not trimmed.
        String[] paths = getImgPaths();
        return paths.length > 0 ? paths[0] : null;
    }

    public boolean isBidding() {
        return status == STATUS_BIDDING;
    }

    /**
     * Only a vip value of 1 counts as VIP.
     */
    public boolean isVip() {
        return vip == 1;
    }
}

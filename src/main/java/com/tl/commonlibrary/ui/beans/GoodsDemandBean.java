/*
 * Carries one purchase request as shown in a list: company, title, category, price and quantity
 * text, area, contact, dates, images and flags. Getters and setters pass values through unchanged.
 * Three methods derive booleans: isVip reads an int flag, and isTextType and isCompleteType read
 * infoType.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class GoodsDemandBean implements Serializable {
    //采购公司名称
    private String storeName;

    //采购名称
    private String title;

    //品种名称
    private String productCategoryName;

    private String priceDescript;

    private String qtyDescript;

    //采购地区名称
    private String areaName;

    //联系人
    private String buyer;

    //联系电话
    private String phone;

    private String releaseDate;

    private String releaseTime;

    private String modityTime;

    private String createDate;

    //图片集
    private String resourcePath;

    //采购id
    private int purchaseId;

    //编号
    private String sn;

    //是否面议
    private boolean negotiable;

    /**
     * 0: 完整，1: 图文
     **/
    private int infoType;

    //计量单位
    private String unit = "";

    //浏览次数
    private long browseTimes;

    /**
     * Int flag where only 1 means VIP. isVip() gives the boolean view, and getIsVip returns the
     * raw value.
     */
    private int isVip;

    /**
     * Any value other than 1, including the default 0, reads as not VIP.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getBrowseTimes() {
        return browseTimes;
    }

    public void setBrowseTimes(long browseTimes) {
        this.browseTimes = browseTimes;
    }

    /**
     * purchaseId is an int here, while DemandDetailBean stores it as a long, so ids above
     * Integer.MAX_VALUE cannot be held by this bean.
     */
    public int getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public boolean isNegotiable() {
        return negotiable;
    }

    public void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    /**
     * resourcePath is kept as one string; this bean offers no helper that splits it into separate
     * paths.
     */
    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getModityTime() {
        return modityTime;
    }

    public void setModityTime(String modityTime) {
        this.modityTime = modityTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * unit starts as an empty string, so getUnit returns "" rather than null unless null is passed
     * in here.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    /**
     * Only exactly 1 counts as picture-text; values other than 0 and 1 make both type predicates
     * false.
     */
    public boolean isTextType() {
        return infoType == 1;
    }

    /**
     * infoType defaults to 0 here, so a new instance counts as complete until set.
     * DemandDetailBean starts at Integer.MIN_VALUE instead, where neither type matches.
     */
    public boolean isCompleteType() {
        return infoType == 0;
    }
}

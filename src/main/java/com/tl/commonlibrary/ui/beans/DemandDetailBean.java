/*
 * Holds the full detail of one purchase request as a Serializable bean, mostly public fields with
 * getters and setters that other code may read or write directly. A few methods derive values.
 * infoType picks between the complete and the picture-text form, and resourcePath is split into
 * separate image paths. The quantity and member id strings are turned into numbers through
 * MoneyCalculator and NumberUnit, with text that is not numeric falling back to zero. No method
 * needs another to be called first.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.tool.MoneyCalculator;

import java.io.Serializable;

public class DemandDetailBean implements Serializable {
    //求购标题
    public String title;

    //求购公司名称
    public String storeName;

    /**
     * Body text of the request; it is public like most fields here, so it can be read directly as
     * well as through getContent and setContent.
     */
    public String content;

    //是否面议
    public boolean negotiable;

    //品种名称
    public String productCategoryName;

    //采购金额描述
    public String priceDescript;

    //数量描述
    public String qtyDescript;

    //图片
    public String resourceId;

    //地区id
    public int areaId;

    //地区名称
    public String areaName;

    //详细地址
    public String address;

    //编号
    public String sn;

    //联系人
    public String buyer;

    //联系电话
    public String phone;

    //求购id
    public long purchaseId;

    //发布日期
    public String releaseDate;

    //发布时间
    public String releaseTime;

    //品种id
    public int productCategoryId;

    //更新时间
    public String updateTimeSort;

    //浏览次数
    private long browseTimes;

    //求购是否已读
    private int isRead;

    //店铺id
    private long storeId;

    //信用记录
    private int creditRecord;

    //是否已收藏
    private boolean isCollection;

    //是否联系
    private boolean isLink;

    //计量单位
    private String unit;

    //有效期
    private int validPeriod;

    //会员id
    public String memberId;

    //1：图文；0：完整
    private int infoType = Integer.MIN_VALUE;

    //求购图，逗号分隔
    public String resourcePath;

    //是否完成
    public boolean isCompleted;

    public long getBrowseTimes() {
        return browseTimes;
    }

    public void setBrowseTimes(long browseTimes) {
        this.browseTimes = browseTimes;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public int getCreditRecord() {
        return creditRecord;
    }

    public void setCreditRecord(int creditRecord) {
        this.creditRecord = creditRecord;
    }

    /**
     * The boolean getters use the is prefix (isCollection, isLink) while the setters drop it
     * (setCollection, setLink), so JavaBeans-style property mapping sees them as collection and
     * link.
     */
    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setLink(boolean link) {
        isLink = link;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(int validPeriod) {
        this.validPeriod = validPeriod;
    }

    private String getQtyDescript() {
        return qtyDescript;
    }

    public void setQtyDescript(String qtyDescript) {
        this.qtyDescript = qtyDescript;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(long purchaseId) {
        this.purchaseId = purchaseId;
    }

    private String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getUpdateTimeSort() {
        return updateTimeSort;
    }

    public void setUpdateTimeSort(String updateTimeSort) {
        this.updateTimeSort = updateTimeSort;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPriceDescript() {
        return priceDescript;
    }

    public void setPriceDescript(String priceDescript) {
        this.priceDescript = priceDescript;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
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

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    /**
     * Only exactly 0 counts as complete. infoType starts at Integer.MIN_VALUE, so until a value is
     * assigned both this and isTextType return false.
     */
    public boolean isCompleteType() {
        return infoType == 0;
    }

    /**
     * Only exactly 1 counts as the picture-text form; any value other than 0 or 1 matches neither
     * predicate.
     */
    public boolean isTextType() {
        return infoType == 1;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    /**
     * Splits the comma-separated resourcePath into paths, e.g. "a.jpg,b.jpg" gives ["a.jpg",
     * "b.jpg"]. String.split drops trailing empty pieces, so "a.jpg," gives one element, while
     * ",a.jpg" keeps an empty first element.
     */
    public String[] getResourcePaths() {
        if (!TextUtils.isEmpty(resourcePath)) {
            return resourcePath.split(",");
        }
        // Null or empty resourcePath yields null rather than an empty array, so callers must check
        // before iterating.
        return null;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    /**
     * Converts the free-text quantity qtyDescript into a double through NumberUnit, turning dot
     * formatting off and asking getDoubleNumberNF for two decimal places.
     */
    public double getNumberDouble() {
        NumberUnit nu = new NumberUnit();
        // Only text accepted by MoneyCalculator.isNumeric reaches NumberUnit; anything else,
        // including null, is replaced by zero below, so a non-numeric quantity gives the zero
        // result instead of a parse error.
        if (MoneyCalculator.isNumeric(qtyDescript)) {
            nu.set(qtyDescript);
        } else {
            nu.set(0.0f);
        }
        nu.setFormatDot(false);
        return nu.getDoubleNumberNF(2);
    }

    /**
     * memberId is parsed with MoneyCalculator.toInt only after isNumeric accepts it; any other
     * text gives 0, so a result of 0 also covers an id that could not be read.
     */
    public int getIntMemberId() {
        return MoneyCalculator.isNumeric(memberId) ? MoneyCalculator.toInt(memberId) : 0;
    }

}

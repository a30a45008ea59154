/*
 * Combines a supply listing and a purchase demand into one serializable model for a shared detail
 * screen. The two static get factories copy fields from a SupplyBean or a DemandDetailBean, set
 * from to record the source, and return null for null input. Most fields are plain getters and
 * setters. infoType has no setter: only the factories assign it, and otherwise it stays
 * Integer.MIN_VALUE, so both isCompleteType and isTextType are false.
 */
package com.tl.demand.common.detail.bean;

import android.text.TextUtils;

import com.tl.commonlibrary.ui.beans.DemandDetailBean;
import com.tl.commonlibrary.ui.beans.SupplyBean;

import java.io.Serializable;

public class DetailBean implements Serializable {

    public static final int FROM_DEMAND = 1;//求购
    public static final int FROM_SUPPLY = 2;//货源
    /**
     * A bean built directly, without a factory, is treated as a supply listing.
     */
    public static final int FROM_DEFAULT = FROM_SUPPLY;//货源

    private int from = FROM_DEFAULT;
    private double number;//数量
    private String price;//价格或求购价格
    private String name;//货源名称或求购名称
    private String resourcePath;//图片地址
    private String supplier;//货源商户名或买家
    private String areaName;
    private String releaseDate;//发布时间
    private String unit;
    private int expireDate;//有效期
    private boolean isCollection;//是否收藏
    private int creditRecord;//信用分
    /**
     * Holds the product id for supply beans or the purchase id for demand beans, so callers must
     * read from before deciding which kind it is.
     */
    private String productId;//purchaseId/productId
    private String description;//商品描述
    private String phone;
    private boolean isLink;//是否链接
    private long storeId;
    private int releaseMemberId;
    private int isRead;//是否被查看
    private int storageMethod;
    private long browseTimes; //详情浏览次数
    /**
     * Integer.MIN_VALUE marks that no type was set; it matches neither 0 nor 1.
     */
    private int infoType = Integer.MIN_VALUE; //信息版本类型：0完整，1文本


    public long getBrowseTimes() {
        return browseTimes;
    }

    public void setBrowseTimes(long browseTimes) {
        this.browseTimes = browseTimes;
    }

    public int getStorageMethod() {
        return storageMethod;
    }

    public void setStorageMethod(int storageMethod) {
        this.storageMethod = storageMethod;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getReleaseMemberId() {
        return releaseMemberId;
    }

    public void setReleaseMemberId(int releaseMemberId) {
        this.releaseMemberId = releaseMemberId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public int getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(int expireDate) {
        this.expireDate = expireDate;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean isCompleteType() {
        // These are true only after a factory copies a 0 or 1 from the source bean.
        return infoType == 0;
    }

    public boolean isTextType() {
        return infoType == 1;
    }

    /**
     * These are static and take a from value, so a caller can test a stored int without having a
     * bean.
     */
    public static boolean isFromSupply(int from) {
        return from == FROM_SUPPLY;
    }

    public static boolean isFromDemand(int from) {
        return from == FROM_DEMAND;
    }

    public String[] getResourcePaths() {
        // For example, "a.jpg,b.jpg" gives two paths and "a.jpg," gives one, because split drops
        // trailing empty strings. A null or empty path gives null, not an empty array.
        return !TextUtils.isEmpty(resourcePath) ? resourcePath.split(",") : null;
    }

    public static DetailBean get(SupplyBean data) {
        DetailBean bean = null;
        if (data != null) {
            bean = new DetailBean();
            bean.setFrom(FROM_SUPPLY);
            bean.setResourcePath(data.getResourcePath());
            bean.setPrice(data.getPrice());
            bean.setName(data.getName());
            // The supply stock fills the same number field that a demand fills with its quantity.
            bean.setNumber(data.getStock());
            bean.setExpireDate(data.getValidPeriod());
            bean.setSupplier(data.getStoreName());
            bean.setAreaName(data.getAreaName());
            bean.setReleaseDate(data.getReleaseDate());
            bean.setUnit(data.getUnit());
            bean.setCollection(data.isCollection());
            bean.setCreditRecord(data.getCreditRecord());
            // The numeric id is kept as a string so that supply and demand ids share one field.
            bean.setProductId(String.valueOf(data.getProductId()));
            bean.setDescription(data.getIntroduction());
            bean.setPhone(data.getSupplyPhone());
            bean.setStoreId(data.getStoreId());
            bean.setReleaseMemberId(data.getMemberId());
            bean.setIsRead(data.getIsRead());
            // Only supply beans copy storageMethod; demand beans leave it at 0.
            bean.setStorageMethod(data.getStorageMethod());
            bean.setBrowseTimes(data.getBrowseTimes());
            // The field is assigned directly because it has no setter.
            bean.infoType = data.getInfoType();
        }
        return bean;
    }

    public static DetailBean get(DemandDetailBean data) {
        DetailBean bean = null;
        if (data != null) {
            bean = new DetailBean();
            bean.setFrom(FROM_DEMAND);
            bean.setResourcePath(data.getResourcePath());
            // For a demand, the price text is the price description and the name is the title.
            bean.setPrice(data.getPriceDescript());
            bean.setName(data.getTitle());
            bean.setNumber(data.getNumberDouble());
            bean.setExpireDate(data.getValidPeriod());
            bean.setAreaName(data.getAreaName());
            bean.setReleaseDate(data.getReleaseDate());
            bean.setUnit(data.getUnit());
            bean.setCreditRecord(data.getCreditRecord());
            bean.setCollection(data.isCollection());
            bean.setProductId(String.valueOf(data.getPurchaseId()));
            bean.setDescription(data.getContent());
            bean.setPhone(data.getPhone());
            bean.setStoreId(data.getStoreId());
            // The buyer fills the supplier field, so the screen shows the other party in the same
            // place for both kinds.
            bean.setSupplier(data.getBuyer());
            // The member id comes from the demand's int accessor, matching the int field.
            bean.setReleaseMemberId(data.getIntMemberId());
            bean.setIsRead(data.getIsRead());
            bean.setBrowseTimes(data.getBrowseTimes());
            bean.infoType = data.getInfoType();
        }
        return bean;
    }

}

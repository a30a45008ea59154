/*
 * Carries one supply listing, for both the detail view and list rows. Fields that have not been
 * chosen get sentinel defaults, and UI state (checked, infoType) is kept on the same object. Most
 * accessors are plain, but a few getters turn null into an empty string. getPictures splits the
 * comma-joined resourcePath and resourceId strings through getResourcePaths and getResourceIds and
 * pairs the pieces by position into Picture objects. memberId lives in BaseBody and is exposed
 * here as an int.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import com.tl.commonlibrary.network.bean.base.BaseBody;
import com.tl.commonlibrary.ui.picture.bean.Picture;

import java.util.ArrayList;

/**
 * 供应详情/更多供应
 */
public class SupplyBean extends BaseBody {

    private long browseTimes;                       //浏览次数
    private int isRead;                             //是否已读 0：未读 1：已读
    private int creditRecord;                       //是否有信用记录 0：无 1：有
    private boolean isCollection;                   //  是否已收藏
    private boolean isLink;                         //  是否已联系
    private int status;                             //  状态
    /**
     * -1 stands for no category chosen, distinct from any real id of 0 or more.
     */
    private long productCategoryId  = -1L;          //分类ID
    private String name;                            //标题
    /**
     * Defaults to true, so a new listing counts as price-negotiable until setNegotiable(false) is
     * called.
     */
    private boolean negotiable      = true;         //是否面议 true为面议，反之false
    private String price;                           //价格
    /**
     * Stored as a double, so fractional quantities such as 2.5 are kept.
     */
    private double stock       = 0;                  //供应数量
    private String introduction;                    //详细说明
    private int storeId;                            //店铺ID
    /**
     * Comma-joined list whose entries line up by position with resourcePath; getPictures only
     * builds pictures when both lists have the same count.
     */
    private String resourceId;                      //图片资源 多个文件名用“,”分隔
    private String sn;                              //流水号
    private int productId;                          //产品ID
    private String resourcePath;                    //图片资源路径 多个路径用“,”分隔
    private String storeName;                       //店铺名称
    private String phone;                           //手机号码
    private String areaId;                          //地理位置编码ID
    private String areaName;                        //地理位置
    private String releaseDate;                     //发布日期
    private String releaseTime;                     //截至时间
    private String productCategoryName;             //分类名称
    private String productCategoryIds;              //分类ID串
    private String updateTimeSort;                  //更新时间
    private String supplyPhone;                     //联系方式

    /**
     * -1 means no storage method chosen; the listed values start at 1.
     */
    private int storageMethod = -1;                 //1:常温, 2:低温, 3:冷冻
    /**
     * -1 means no shelf life given, which leaves 0 free as a real day count.
     */
    private int validPeriod   = -1;                 //保质期,日为单位

    private long supplyArea;                        //所在区域（供应列表）
    private String unit;                            //（供应列表）

    private String shopName;                        //店铺名称(供应列表)


    //UI 相关属性
    public boolean checked = false; //供货是否选中
    /**
     * Integer.MIN_VALUE is the unset state, in which isCompleteType and isTextType both return
     * false.
     */
    private int infoType = Integer.MIN_VALUE; // 供货信息版本类型（完整、文本）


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

    public int getCreditRecord() {
        return creditRecord;
    }

    public void setCreditRecord(int creditRecord) {
        this.creditRecord = creditRecord;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setLink(boolean isLink) {
        this.isLink = isLink;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(long productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    /**
     * Returns an empty string instead of null, so callers can display or compare the title without
     * a null check; getSn, getReleaseTime and getShopName do the same.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNegotiable() {
        return negotiable;
    }

    public void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    /**
     * memberId is inherited as a long and narrowed here. A value above Integer.MAX_VALUE, such as
     * 2147483648, wraps to -2147483648.
     */
    public int getMemberId() {
        return (int) memberId;
    }

    /**
     * The int is widened into the inherited long field, so any int set here comes back unchanged
     * from getMemberId.
     */
    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getSn() {
        return sn == null ? "" : sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseTime() {
        return releaseTime == null ? "" : releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public String getProductCategoryIds() {
        return productCategoryIds;
    }

    public void setProductCategoryIds(String productCategoryIds) {
        this.productCategoryIds = productCategoryIds;
    }

    public String getUpdateTimeSort() {
        return updateTimeSort;
    }

    public void setUpdateTimeSort(String updateTimeSort) {
        this.updateTimeSort = updateTimeSort;
    }


    public String getSupplyPhone() {
        return supplyPhone;
    }

    public void setSupplyPhone(String supplyPhone) {
        this.supplyPhone = supplyPhone;
    }

    public int getStorageMethod() {
        return storageMethod;
    }

    public void setStorageMethod(int storageMethod) {
        this.storageMethod = storageMethod;
    }

    public int getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(int validPeriod) {
        this.validPeriod = validPeriod;
    }

    public long getSupplyArea() {
        return supplyArea;
    }

    public void setSupplyArea(long supplyArea) {
        this.supplyArea = supplyArea;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    // 完整版信息
    public boolean isCompleteType() {
        // True only for infoType 0; the default Integer.MIN_VALUE and any other value give false.
        return infoType == 0;
    }

    // 文本版信息
    public boolean isTextType() {
        // True only for infoType 1, so a bean whose type was never set is neither complete nor
        // text.
        return infoType == 1;
    }

    public String getShopName() {
        return shopName == null ? "" : shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Returns null, not an empty array, when resourcePath is null or empty. String.split drops
     * trailing empty entries: "a.jpg,b.jpg," gives two elements, while "a.jpg,,b.jpg" keeps an
     * empty middle element.
     */
    public String[] getResourcePaths() {
        if (!TextUtils.isEmpty(resourcePath)) {
            return resourcePath.split(",");
        } else {
            return null;
        }
    }

    /**
     * Same splitting rules as getResourcePaths, applied to resourceId.
     */
    public String[] getResourceIds() {
        if (!TextUtils.isEmpty(resourceId)) {
            return resourceId.split(",");
        } else {
            return null;
        }
    }


    /**
     * Builds one Picture per position from the path and id at the same index. It returns null when
     * either string is missing or the counts differ. For example, paths "p1,p2" with ids "7" give
     * null rather than a partial list, so callers must handle null as well as a list.
     */
    public ArrayList<Picture> getPictures() {
        String[] paths = getResourcePaths();
        String[] ids = getResourceIds();

        if (paths != null && ids != null && paths.length == ids.length) {
            ArrayList<Picture> result = new ArrayList<>();
            for (int i = 0; i < paths.length; i++) {
                // A new Picture is created for each pair, so the returned list shares no Picture
                // with the list from an earlier call.
                Picture picture = new Picture();
                picture.setHttpPath(paths[i]);      // httpPath
                picture.setResourceId(ids[i]);      // picture Id
                result.add(picture);
            }

            return result;
        }

        return null;
    }
}

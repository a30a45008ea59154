/*
 * Holds the query parameters for a paged supply listing: page number and size, an open-status
 * filter, area, category ids, update-time sort and search text. Callers page forward with
 * nextPage() and return to the start with resetPage(); isFirstPage() reports whether pageNum is 1.
 */
package com.tl.demand.supply.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SupplyListRequestBean implements Serializable {

    // 查询所有状态。
    public static final int STATUS_ALL = -1;

    public static final int STATUS_UN_OPEN = 0;

    public static final int STATUS_OPENED = 1;

    public static boolean isStatusOpend(int status) {
        return status == STATUS_OPENED;
    }

    public static boolean isStatusUnOpend(int status) {
        return status == STATUS_UN_OPEN;
    }

    // 时间正序
    public static final int TIME_SORT_ASC = 1;

    // 时间倒序
    public static final int TIME_SORT_DESC = 2;

    /**
     * One-based: resetPage() and isFirstPage() both treat 1 as the start, and nextPage() adds one,
     * so after two calls from a reset it is 3.
     */
    private int pageNum = 1;

    private int pageSize = 10;

    /**
     * Defaults to STATUS_ALL (-1), so isStatusAll() is true until setStatus is called; the int
     * constants widen to long when compared with this field.
     */
    private long status = STATUS_ALL;

    private long areaId;

    private String productCategoryIds;

    /**
     * Starts at 1, the value of TIME_SORT_ASC.
     */
    private int updateTimeSort = 1;

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public boolean isStatusAll() {
        return status == STATUS_ALL;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getProductCategoryIds() {
        return productCategoryIds;
    }

    public void setProductCategoryIds(String productCategoryId) {
        this.productCategoryIds = productCategoryId;
    }

    public int getUpdateTimeSort() {
        return updateTimeSort;
    }

    public void setUpdateTimeSort(int updateTimeSort) {
        this.updateTimeSort = updateTimeSort;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void resetPage() {
        this.pageNum = 1;
    }

    public boolean isFirstPage() {
        return pageNum == 1;
    }

    public void nextPage() {
        this.pageNum += 1;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private String content;

    public String getContent() {
        return content;
    }

    /**
     * False for both null and the empty string.
     */
    public boolean hasContent() {
        return !TextUtils.isEmpty(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

}

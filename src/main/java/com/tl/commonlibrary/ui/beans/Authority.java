/*
 * Holds one permission record loaded for a user: an id, the owning user id, remarks and a
 * permission code string. The class-level constants list the known codes. The is-methods compare
 * the stored code against five of them, so callers can check a permission without repeating the
 * literal strings.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 权限列表
 */
public class Authority implements Serializable {

    /**
     * These are the exact code strings matched against the authority field. A stored code must
     * equal one of them character for character to pass any is-check.
     */
    public static final String TYPE_PROMOTION_USER_INFO = "app:customInfoEntry";//客户信息录入
    public static final String TYPE_PROMOTION_USER_REGISTER = "app:registerUser";//用户注册
    public static final String TYPE_PROMOTION_RELEASE_SUPPLY = "app:supplyGoods";//发布供应信息
    public static final String TYPE_PROMOTION_RELEASE_DEMAND = "app:demandGoods";//发布求购信息
    public static final String TYPE_OFFICIAL_PRODUCT = "app:platformProductManagement";//平台产品基础管理
    public static final String TYPE_REPOSITORY_STATUS = "app:goodsStatus";//商品状态表查询与下架
    public static final String TYPE_REPOSITORY_ENTER = "app:goodsInRepertory";//商品入库凭证管理
    public static final String TYPE_REPOSITORY_EXIT = "app:goodsOutRepertory";//商品出库凭证管理
    public static final String TYPE_OFFICIAL_PRODUCT_ORDER = "app:platformOrder";//平台产品交易订单
    public static final String TYPE_CUSTOMER_SERVICE = "app:customService";//客服
    private static final long serialVersionUID = 1L;
    private long id;
    private long userId;
    private String remarks;

    /**
     * 二级权限，就是指数据表中的authority字段。
     */
    private String authority;

    /**
     * The parameter order is id, authority, remarks, userId, which differs from the order of the
     * field declarations.
     */
    public Authority(long id, String authority, String remarks,long userId) {
        super();
        this.id = id;
        this.authority = authority;
        this.remarks = remarks;
        this.userId = userId;
    }

    public Authority() {
        super();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Each check calls equals on the constant, so a null authority gives false instead of
     * throwing.
     */
    public boolean isRepositoryEnter() {
        return TYPE_REPOSITORY_ENTER.equals(authority);
    }

    public boolean isRepositoryStatus() {
        return TYPE_REPOSITORY_STATUS.equals(authority);
    }

    public boolean isRepositoryExit() {
        return TYPE_REPOSITORY_EXIT.equals(authority);
    }


    public boolean isOfficialProduct() {
        return TYPE_OFFICIAL_PRODUCT.equals(authority);
    }

    public boolean isOfficialProductOrder() {
        return TYPE_OFFICIAL_PRODUCT_ORDER.equals(authority);
    }
}

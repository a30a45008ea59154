/*
 * Holds one pound record for a list view: weight, goods name, order number, product id and an
 * audit status whose codes are the constants below. isAuditFailed reads that status, and
 * getCreateDateStr turns the stored createDate text into a yyyy-MM-dd string.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 货场磅码列表
 */

public class RepositoryPoundBean implements Serializable {
    // 待审核
    public static final int TYPE_AUDITING = 0;
    // 通过审核
    public static final int TYPE_AUDIT_SUCCESS = 1;
    // 审核失败
    public static final int TYPE_AUDIT_FAILED = 2;
    // 全部订单
    public static final int TYPE_AUDIT_ALL = 3;

    private long              id;
    private double            weight; //磅码重量
    private String            goodsName; //商品名称
    private String            createDate; //创建日期
    /**
     * Starts as TYPE_AUDIT_ALL (3) until set, so a fresh object reports isAuditFailed as false.
     */
    private int goodsStatus = TYPE_AUDIT_ALL; //磅码状态(0.待审核,1.通过,2.未通过)
    private String orderNo; //订单号码
    private String            noPassCause; //未通过原因
    private long           productId; //商品id

    public long getId()
    {
        return id;
    }
    public void setId(long id)
    {
        this.id = id;
    }
    public double getWeight()
    {
        return weight;
    }
    public void setWeight(double weight)
    {
        this.weight = weight;
    }
    public String getGoodsName()
    {
        return goodsName;
    }
    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }
    public String getCreateDate() { return createDate; }
    public String getCreateDateStr()
    {
        // Parses createDate with Date(String), which throws IllegalArgumentException for null or
        // unparseable text. It then formats the date in the default time zone, creating a new
        // formatter on each call.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(createDate));
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    /**
     * True only for status 2; the default 3, and the values 0 and 1, all give false.
     */
    public boolean isAuditFailed() {
        return goodsStatus == TYPE_AUDIT_FAILED;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getNoPassCause() {
        return noPassCause;
    }

    public void setNoPassCause(String noPassCause) {
        this.noPassCause = noPassCause;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}

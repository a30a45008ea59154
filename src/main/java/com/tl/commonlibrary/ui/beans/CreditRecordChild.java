/*
 * Describes one credit review entry for a store: the review type, its text, its creation time and
 * the month label it is grouped under. CreditRecordGroup holds such entries in a list under a
 * months string.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * Package com.tl.commonlibrary.ui.beans.
 * <p>
 * 信用评级累计之后的列表单项实体。
 */
public class CreditRecordChild implements Serializable {


    private long id;
    private long storeId;
    /**
     * Only 0 and 1 are interpreted, through isBadCredit and isGoodCredit. Any other value makes
     * both return false.
     */
    private int creditType;//0 :差评 1：好评
    private String content;//评价内容
    private String createDate;//评论时间
    private String months;//分组的月份


    public long getId() {
        return id;
    }

    /**
     * The setter takes an int, which is widened to the long field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getCreditType() {
        return creditType;
    }

    public void setCreditType(int creditType) {
        this.creditType = creditType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    /**
     * 是否为好评
     *
     * @return 如果是好评就是true，否则返回false
     */
    public boolean isGoodCredit() {
        // This is true only for creditType 1.
        return creditType == 1;
    }

    /**
     * 是否为差评
     *
     * @return 如果是差评就是true，否则返回false
     */
    public boolean isBadCredit() {
        // This is true only for creditType 0. A value of 2, for example, is neither good nor bad.
        return creditType == 0;
    }
}

/*
 * Detailed transaction record: the same fields as BillBean plus serial number, order number,
 * receiving and paying store names, remark and failure cause. The constants are separate copies of
 * BillBean's values, so a change in one class does not reach the other.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 交易记录详情
 */
public class BillDetailBean implements Serializable {
    public static final String SIGNAL_POSITIVE = "+";
    /** 提现 */
    public static final int TYPE_WITHDRAW = 16;
    public static final int STATUS_PROCESSING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_FAILED = 2;

    private long id;
    /**
     * type and status have no getters here; they are read only through withdrawFailed and
     * isStatusFinished.
     */
    private int type;
    private String typeName;
    private int status;
    private String statusName;
    private float amount;
    private String signal;
    private String createDate;
    private String sn;
    private String orderNo;
    private String incomeStoreName;
    private String payStoreName;
    private String remark;
    private String failCause;

    public long getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public float getAmount() {
        return amount;
    }

    public String getSignal() {
        return signal;
    }

    public String getSn() {
        return sn;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getIncomeStoreName() {
        return incomeStoreName;
    }

    public String getPayStoreName() {
        return payStoreName;
    }

    public String getRemark() {
        return remark;
    }

    public String getFailCause() {
        return failCause;
    }

    /**
     * 收入（+）为正
     */
    public boolean isPositive() {
        // Exact match on "+", so a null signal is not positive.
        return SIGNAL_POSITIVE.equals(signal);
    }

    /**
     * 提现失败
     */
    public boolean withdrawFailed() {
        // True only for type 16 with status 2.
        return type == TYPE_WITHDRAW && status == STATUS_FAILED;
    }

    public String getFormatCreateDate() {
        // No formatting is done; the date string is returned, or "" when it is null.
        return createDate == null ? "" : createDate;
    }

    public boolean isStatusFinished() {
        // Only status 1 counts; processing (0) and failed (2) give false.
        return status == STATUS_FINISHED;
    }
}

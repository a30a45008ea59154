/*
 * Transaction record whose codes are compared against the constants here. isPositive reads the
 * sign string, and withdrawFailed checks type and status together. All fields are read-only.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 交易记录
 */
public class BillBean implements Serializable {
    public static final String SIGNAL_POSITIVE = "+";
    /** 提现 */
    public static final int TYPE_WITHDRAW = 16;
    public static final int STATUS_PROCESSING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_FAILED = 2;

    private long id;
    private int type;
    private String typeName;
    private int status;
    private String statusName;
    private float amount;
    private String signal;
    private String createDate;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getStatus() {
        return status;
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

    /**
     * 收入（+）为正
     */
    public boolean isPositive() {
        // Exact match on "+", so a null or "-" signal counts as not positive.
        return SIGNAL_POSITIVE.equals(signal);
    }

    /**
     * 提现失败
     */
    public boolean withdrawFailed() {
        // True only for type 16 with status 2; a failed bill of any other type gives false.
        return type == TYPE_WITHDRAW && status == STATUS_FAILED;
    }

    public String getFormatCreateDate() {
        // Returns the server string unchanged, with null replaced by "".
        return createDate == null ? "" : createDate;
    }
}

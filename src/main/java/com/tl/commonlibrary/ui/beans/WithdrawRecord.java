/*
 * Read-only holder for one withdrawal record: the fee and creation date as text, a numeric status
 * with its display name, and a type name. It is Serializable, so it can travel in an Intent or
 * Bundle.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 提现记录
 */
public class WithdrawRecord implements Serializable {
    private String fee;
    private int status;
    private String statusName;
    private String typeName;
    private String createDateStr;

    public String getFee() {
        return fee;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }
}

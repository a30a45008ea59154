/*
 * Read-only bank record with an id, user name, bank name and card number; nothing in the class
 * assigns them.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 银行信息
 */
public class BankInfoBean implements Serializable {
    private long id;
    private String userName;
    private String bankName;
    private String cardNo;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }
}

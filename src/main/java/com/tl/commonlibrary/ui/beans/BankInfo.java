/*
 * Read-only withdrawal bank details: bank name, account holder, branch and card number, with no
 * setters or checks.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 提现银行信息
 */
public class BankInfo implements Serializable {
    private String bankName;
    private String bankUser;
    private String branchBank;
    private String cardNo;

    public String getBankName() {
        return bankName;
    }

    public String getBankUser() {
        return bankUser;
    }

    public String getBranchBank() {
        return branchBank;
    }

    public String getCardNo() {
        return cardNo;
    }
}

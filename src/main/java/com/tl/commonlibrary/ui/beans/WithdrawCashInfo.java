/*
 * Serializable holder for withdrawal settings: a fee, two int flags, an id, creation and
 * modification date strings and a BankInfo. hasBankInfo and canWithdrawCash compare the flags
 * against the two constants.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class WithdrawCashInfo implements Serializable {

    /**
     * Both constants are 1, and each flag is compared with ==, so only that exact value passes.
     */
    public static final int BANK_FLAG_EXIT = 1;
    public static final int FEE_FLAG_WITHDRAW_CASH = 1;
    private double fee;
    private int feeflag;
    private int bankflag;
    private long id;
    private String createDate;
    private String modifyDate;
    private BankInfo bankInfo;

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getFeeflag() {
        return feeflag;
    }

    public void setFeeflag(int feeflag) {
        this.feeflag = feeflag;
    }

    public int getBankflag() {
        return bankflag;
    }

    public void setBankflag(int bankflag) {
        this.bankflag = bankflag;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    /**
     * Needs both conditions: bankflag 1 with a null bankInfo gives false, as does a present
     * bankInfo with bankflag 0.
     */
    public boolean hasBankInfo(){
        return bankInfo != null && bankflag == BANK_FLAG_EXIT;
    }

    /**
     * Depends on feeflag alone; the fee amount and bank details are not consulted.
     */
    public boolean canWithdrawCash(){
        return feeflag == FEE_FLAG_WITHDRAW_CASH;
    }
}

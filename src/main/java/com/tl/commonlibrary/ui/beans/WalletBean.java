/*
 * Holds a wallet's balance and account flags. Each flag is an int read as 0 or 1, and a matching
 * boolean method tests it for exactly 1.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class WalletBean implements Serializable{
    private long id;
    private double balance;        // BigDecimal 禮物金幣有效額度
    /**
     * isNormal and isFreeze test only 1 and 0, so status 2 (under review) makes both return false.
     */
    private int accountStatus;  // Integer	账户状态： 0、冻结 1、正常 2、审核中
    private int isSetBankCard;  // Integer	是否设置银行卡信息： 0、未设置 1、已设置
    private int isSetPayPassword;// Integer是否设置支付密码：0、未设置 1、已设置
    private int canCashWithdrawal;// Integer是否可以提现判断：0、提现未达到设置次数  1、可以提现

    private int canBalancePay; //是否可用储值点支付 0:不可用 1:可用

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getIsSetBankCard() {
        return isSetBankCard;
    }

    public void setIsSetBankCard(int isSetBankCard) {
        this.isSetBankCard = isSetBankCard;
    }

    public int getIsSetPayPassword() {
        return isSetPayPassword;
    }

    public void setIsSetPayPassword(int isSetPayPassword) {
        this.isSetPayPassword = isSetPayPassword;
    }

    public int getCanCashWithdrawal() {
        return canCashWithdrawal;
    }

    public void setCanCashWithdrawal(int canCashWithdrawal) {
        this.canCashWithdrawal = canCashWithdrawal;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isNormal() {
        return accountStatus == 1;
    }

    public boolean isFreeze() {
        return accountStatus == 0;
    }

    /**
     * Has the same name as the int field it reads. Only 1 counts as set, so the default 0 or any
     * other value gives false.
     */
    public boolean isSetBankCard() {
        return isSetBankCard == 1;
    }

    public boolean isSetPayPassword() {
        return isSetPayPassword == 1;
    }

    /**
     * True only when canCashWithdrawal is 1; 0 means the withdrawal condition has not been
     * reached.
     */
    public boolean canCashWithdrawal() {
        return canCashWithdrawal == 1;
    }

    public int getCanBalancePay() {
        return canBalancePay;
    }

    public void setCanBalancePay(int canBalancePay) {
        this.canBalancePay = canBalancePay;
    }

    /**
     * Only 1 allows paying from the balance; the default 0 and any other value disallow it.
     */
    public boolean canBalancePay() {
        return canBalancePay == 1;
    }
}

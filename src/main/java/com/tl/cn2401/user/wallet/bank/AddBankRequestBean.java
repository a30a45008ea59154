/*
 * Request body for verifying or adding a bank card, filled through plain setters. isEmpty reports
 * whether the user has typed anything yet.
 */
package com.tl.cn2401.user.wallet.bank;

import android.text.TextUtils;

import com.tl.commonlibrary.network.bean.base.BaseBody;

/**
 * Body of the bank card verify/add requests (AddBankActivity). type 0 adds a card, 1 replaces the
 * card whose id is set.
 */
public class AddBankRequestBean extends BaseBody {
    private String id;
    private int type;
    private String cardNo;
    private String userName;
    private String idNo;
    private String mobile;
    private String vCode;
    private String password;
    private String bankName;

    /**
     * True when none of the fields the user types is filled.
     */
    public boolean isEmpty() {
        // id, type and bankName are not checked, so a bean with only those set still counts as
        // empty. Any one non-empty typed field makes this false; TextUtils.isEmpty treats null and
        // "" alike.
        return TextUtils.isEmpty(cardNo) && TextUtils.isEmpty(userName) && TextUtils.isEmpty(idNo)
                && TextUtils.isEmpty(mobile) && TextUtils.isEmpty(vCode) && TextUtils.isEmpty(password);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getvCode() {
        return vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}

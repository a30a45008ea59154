package com.tl.cn2401.user.bean;

import com.tl.commonlibrary.network.bean.base.BaseBody;

/**
 * Body of the bank info create/update requests (BankInfoSettingActivity). id is set only when an
 * existing record is updated.
 */
public class BankInfoRequestBean extends BaseBody {
    private long id;
    private String userName;
    private String bankName;
    private String cardNo;
    private String mobile;
    private String vCode;

    public void setId(long id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }
}

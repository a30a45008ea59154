/*
 * Editable invoice record for a company: identity, tax number, address, phone, main business and
 * bank details, each a plain string with a getter and a setter and no validation.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 发票信息
 */
public class InvoiceBean implements Serializable {
    /**
     * String id; nothing in this class ties it to the other fields or checks its format.
     */
    private String invoiceId;
    private String companyName;
    private String companyType;
    /**
     * Taxpayer number kept as a string, so leading zeros and letters survive unchanged.
     */
    private String taxpayerNo;
    private String companyAddress;
    private String companyPhone;
    private String companyMajorBusiness;
    private String companyBankName;
    /**
     * Bank account kept as a string, so long digit runs are not limited by numeric types and
     * leading zeros are kept.
     */
    private String bankAccount;

    public String getInvoiceId() {
        return invoiceId;
    }

    /**
     * Setters here accept null or empty values without any check.
     */
    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getTaxpayerNo() {
        return taxpayerNo;
    }

    public void setTaxpayerNo(String taxpayerNo) {
        this.taxpayerNo = taxpayerNo;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyMajorBusiness() {
        return companyMajorBusiness;
    }

    public void setCompanyMajorBusiness(String companyMajorBusiness) {
        this.companyMajorBusiness = companyMajorBusiness;
    }

    public String getCompanyBankName() {
        return companyBankName;
    }

    public void setCompanyBankName(String companyBankName) {
        this.companyBankName = companyBankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}

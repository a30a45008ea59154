/*
 * Delivery address record with consignee, two phone fields, area id and name, street address, zip
 * code and a default flag. Most fields have setters.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {
    /**
     * There is no setter, so an address built in code keeps id 0 unless it is filled from outside.
     */
    private long id;
    private long memberId;
    private String consignee;
    private String phone;
    /**
     * Read-only, unlike phone.
     */
    private String telephone;
    private String areaId;
    private String areaName;
    private String address;
    private String zipCode;
    private boolean isDefault;

    public long getId() {
        return id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * The isDefault field is read through isIsDefault and written through setIsDefault.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}

/*
 * Serializable holder of member and store details (member id, contact, store name, address, QQ, a
 * type string, and province, city and district ids), exposed through plain getters and setters.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    /**
     * Fields are package-private, so code outside this package reaches them only through the
     * accessors; memberId is a long while the region ids are kept as strings.
     */
    long memberId;
    String linkMan, storeName, address, qq, typeStr, provinceId,cityId, districtId;

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The getQQ/setQQ pair reads and writes the lowercase qq field.
     */
    public String getQQ() {
        return qq;
    }

    public void setQQ(String QQ) {
        this.qq = QQ;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistictId() {
        return districtId;
    }

    public void setDistictId(String districtId) {
        this.districtId = districtId;
    }
}

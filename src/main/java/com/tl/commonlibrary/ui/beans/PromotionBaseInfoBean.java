/*
 * Editable customer base info: name, phone, a province, city and area chain stored as id and name
 * pairs, a street address, coordinates and a remark. PromotionAssessmentBean extends it, so these
 * fields also belong to every assessment form.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 客户信息录入
 */
public class PromotionBaseInfoBean implements Serializable {
    /**
     * The id is an int, unlike the long area ids below.
     */
    private int id;
    private String customerName;
    private String customerPhone;
    /**
     * Each level keeps an id and a name side by side; the setters update them separately, so each
     * pair stays consistent only if both are set together.
     */
    private long provinceId;
    private String provinceName;
    private long cityId;
    private String cityName;
    private long areaId;
    private String areaName;
    private String addressInfo;
    /**
     * Coordinates are strings, not numbers, so no parsing or range check happens here; the map
     * beans use doubles instead.
     */
    private String lat;
    private String lon;
    /**
     * Free-text remark with no length limit in this class.
     */
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

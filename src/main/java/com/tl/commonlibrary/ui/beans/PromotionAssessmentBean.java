package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户评估表
 */
public class PromotionAssessmentBean implements Serializable {
    private int id;
    private String customerName;
    private String customerPhone;
    private long provinceId;
    private String provinceName;
    private long cityId;
    private String cityName;
    private long areaId;
    private String areaName;
    private String addressInfo;
    private String lat;
    private String lon;
    private String industryLevel;
    private String industryLevelName;
    private int employeeNumber;
    private int siteArea;
    private int isOwnCar;
    private String carInfo;
    private String equipmentInfo;
    private String machiningInfo;
    private String remark;
    private ArrayList<PromotionAssessmentProductBean> assessProductInfo;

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

    public String getIndustryLevel() {
        return industryLevel;
    }

    public void setIndustryLevel(String industryLevel) {
        this.industryLevel = industryLevel;
    }

    public String getIndustryLevelName() {
        return industryLevelName;
    }

    public void setIndustryLevelName(String industryLevelName) {
        this.industryLevelName = industryLevelName;
    }

    public int getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(int employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public int getSiteArea() {
        return siteArea;
    }

    public void setSiteArea(int siteArea) {
        this.siteArea = siteArea;
    }

    public int getIsOwnCar() {
        return isOwnCar;
    }

    public void setIsOwnCar(int isOwnCar) {
        this.isOwnCar = isOwnCar;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public String getEquipmentInfo() {
        return equipmentInfo;
    }

    public void setEquipmentInfo(String equipmentInfo) {
        this.equipmentInfo = equipmentInfo;
    }

    public String getMachiningInfo() {
        return machiningInfo;
    }

    public void setMachiningInfo(String machiningInfo) {
        this.machiningInfo = machiningInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<PromotionAssessmentProductBean> getAssessProductInfo() {
        return assessProductInfo;
    }

    public void addProduct(PromotionAssessmentProductBean product) {
        if (assessProductInfo == null) {
            assessProductInfo = new ArrayList<>();
        }
        assessProductInfo.add(product);
    }

    public void removeProduct(PromotionAssessmentProductBean product) {
        if (assessProductInfo != null) {
            assessProductInfo.remove(product);
        }
    }
}

/*
 * Customer assessment form that extends the base customer info with industry, staff, site,
 * vehicle, equipment and machining details, plus a list of assessed products that grows and
 * shrinks through addProduct and removeProduct.
 */
package com.tl.commonlibrary.ui.beans;

import java.util.ArrayList;

/**
 * 客户评估表
 */
public class PromotionAssessmentBean extends PromotionBaseInfoBean {
    private String industryLevel;
    private String industryLevelName;
    private int employeeNumber;
    private int siteArea;
    /**
     * Raw integer flag with a getter and a setter; carInfo is a separate free-text field that is
     * not checked against it.
     */
    private int isOwnCar;
    private String carInfo;
    private String equipmentInfo;
    private String machiningInfo;
    /**
     * Starts as null and is only created on the first addProduct, so the getter may return null.
     */
    private ArrayList<PromotionAssessmentProductBean> assessProductInfo;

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

    public ArrayList<PromotionAssessmentProductBean> getAssessProductInfo() {
        // Returns the field itself, so changes made through the returned list alter this bean.
        return assessProductInfo;
    }

    public void addProduct(PromotionAssessmentProductBean product) {
        // Lazy creation keeps an untouched form's list null. Duplicates are allowed, so adding the
        // same product twice stores it twice.
        if (assessProductInfo == null) {
            assessProductInfo = new ArrayList<>();
        }
        assessProductInfo.add(product);
    }

    public void removeProduct(PromotionAssessmentProductBean product) {
        // Does nothing before the first add. ArrayList.remove uses equals, which the product class
        // does not override, so only the same instance matches, and only its first occurrence is
        // removed.
        if (assessProductInfo != null) {
            assessProductInfo.remove(product);
        }
    }
}

/*
 * Describes a store profile (images, description, contact name and licences) on top of the shared
 * BaseBody fields, and offers isEmpty to tell whether nothing has been filled in. setName and
 * setLinkMan each write both name and linkMan, so after either setter runs the two fields hold the
 * same value.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import com.tl.commonlibrary.network.bean.base.BaseBody;

import java.util.ArrayList;

public class StoreInfo extends BaseBody {
    /**
     * Integer.MIN_VALUE marks an unchosen template, and isEmpty relies on that sentinel, so 0
     * counts as a real choice.
     */
    private int modelId = Integer.MIN_VALUE;
    private String bannerImg;
    private String storeImg;

    private String linkMan;
    private String name;
    private String storeName;
    private String depict;
    private StoreBusinessLicense businessLicence;
    private ArrayList<StoreOtherLicenseBean> otherLicense;



    /**
     * Writes the memberId field inherited from BaseBody; this class declares no getter of its own
     * for it.
     */
    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }


    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getStoreImg() {
        return storeImg;
    }

    public void setStoreImg(String storeImg) {
        this.storeImg = storeImg;
    }

    public String getLinkMan() {
        return linkMan;
    }

    /**
     * Also copies the value into name, keeping the two contact-name fields equal.
     */
    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
        name = linkMan;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.linkMan = name;
        this.name = name;
    }

    public StoreBusinessLicense getBusinessLicence() {
        return businessLicence;
    }

    public void setBusinessLicence(StoreBusinessLicense businessLicence) {
        this.businessLicence = businessLicence;
    }

    public ArrayList<StoreOtherLicenseBean> getOtherLicense() {
        return otherLicense;
    }

    public void setOtherLicense(ArrayList<StoreOtherLicenseBean> otherLicense) {
        this.otherLicense = otherLicense;
    }

    /**
     * True only if every store field is unset. Both names, both images and the description must be
     * null or empty, modelId must still be Integer.MIN_VALUE, and each licence must be null or
     * report itself empty. Setting modelId to 0 and nothing else makes the result false. The
     * inherited memberId is not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(storeName) && TextUtils.isEmpty(bannerImg)
                && modelId == Integer.MIN_VALUE && TextUtils.isEmpty(depict)
                && TextUtils.isEmpty(storeImg) && TextUtils.isEmpty(name)
                && TextUtils.isEmpty(linkMan)
                && (businessLicence == null || businessLicence.isEmpty())
                && (otherLicense == null || otherLicense.isEmpty());
    }
}

/*
 * Holds a business licence form's company name, sn, effective date and image path, all settable,
 * and reports through isEmpty whether none of them has been filled.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * 营业执照
 */
public class StoreBusinessLicense implements Serializable {
    private String companyName;
    private String sn;
    private String effDate;
    private String imgPath;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getEffDate() {
        return effDate;
    }

    public void setEffDate(String effDate) {
        this.effDate = effDate;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * 什么都没填
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty counts both null and "" as empty; one filled field, say a non-empty
        // imgPath with the rest null, makes this return false.
        return TextUtils.isEmpty(companyName) && TextUtils.isEmpty(sn) && TextUtils.isEmpty(effDate)
                && TextUtils.isEmpty(imgPath);
    }
}

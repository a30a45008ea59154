/*
 * Holds one additional store licence as a name and an image path, both with getters and setters,
 * mirroring the image field of StoreBusinessLicense.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 其他证照
 */
public class StoreOtherLicenseBean implements Serializable {
    private String name;
    private String imgPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}

/*
 * Holds one image source as a URL string and a drawable resource id, each readable directly as a
 * public field or through its accessor pair.
 */
package com.tl.cn2401.user.bean;

import android.support.annotation.DrawableRes;

public class ImageBean {

    public String imageUrl;

    /**
     * Android lint flags values that are not drawable resource ids; the field stays 0 until it is
     * assigned.
     */
    @DrawableRes
    public int iconRes;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}

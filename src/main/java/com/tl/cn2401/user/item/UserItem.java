/*
 * Holds one row's label and drawable resource for UserItemAdapter, through public fields with
 * plain getters and setters.
 */
package com.tl.cn2401.user.item;

import android.support.annotation.DrawableRes;

public class UserItem {
    public String name;
    @DrawableRes
    public int imageRes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}

/*
 * Carries the customer-service hours text and whether the current time is within those hours. It
 * decides whether the notice needs to be shown.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import java.io.Serializable;

public class CustomerServiceNoticeBean implements Serializable {//客服服务提示信息

    private String csWorkTime;//显示信息
    private int isWorkTime;//是否在工作时间 1:是

    public String getCsWorkTime() {
        return csWorkTime;
    }

    public void setCsWorkTime(String csWorkTime) {
        this.csWorkTime = csWorkTime;
    }

    public int getIsWorkTime() {
        return isWorkTime;
    }

    public void setIsWorkTime(int isWorkTime) {
        this.isWorkTime = isWorkTime;
    }

    public boolean isWorkTime() {
        return isWorkTime == 1;
    }


    /**
     * This is true only outside working hours (isWorkTime not 1) with non-empty text. For example,
     * 0 with some text gives true, while 1 with the same text gives false.
     */
    public boolean needShow() {
        return this.isWorkTime != 1 && !TextUtils.isEmpty(csWorkTime);
    }
}

/*
 * Chat contact record with a mobile, a nick name and a raw integer isService value, all read-only
 * here.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 聊天联系人
 */
public class ContactBean implements Serializable {
    private String mobile;
    private String nickName;
    private int isService;

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getIsService() {
        return isService;
    }
}

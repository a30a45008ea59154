/*
 * Assigned customer-service contact: mobile, nick name and ofname, each read-only through a
 * getter.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 分配的客服
 */
public class CustomerServiceBean implements Serializable {
    private String mobile;
    private String nickName;
    private String ofname;

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOfname() {
        return ofname;
    }
}

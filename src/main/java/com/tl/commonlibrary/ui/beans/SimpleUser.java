/*
 * Holds a slim, read-only copy of the current user's profile;
 * User.synchronizeSimpleUserIfNecessary compares its unread-notice count, vip, memberType and
 * existBankInfo with its own fields.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * showMyInfo 返回的当前用户资料，合并进已登录的 User
 */
public class SimpleUser implements Serializable {
    private long userId;
    private String mobile;
    private String storeName;
    private boolean vip;
    private int memberType;
    private int hasNotReadNotice;
    private boolean existBankInfo;

    public long getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStoreName() {
        return storeName;
    }

    /**
     * A boolean getter named with get rather than is; User calls it by this name when merging.
     */
    public boolean getVip() {
        return vip;
    }

    public int getMemberType() {
        return memberType;
    }

    public int getHasNotReadNotice() {
        return hasNotReadNotice;
    }

    public boolean isExistBankInfo() {
        return existBankInfo;
    }
}

/*
 * Holds the logged-in user's profile, a list of Authority records and two greenDAO handles.
 * Permission checks all go through authorityList, which returns a list that is already set, loads
 * one through getAuthorities when a DaoSession is attached, or gives null when the entity is
 * detached. authority then scans that list by string equality, and isOperator, isMarketor and
 * isInnerMember build on it. synchronizeSimpleUserIfNecessary copies changed fields from a
 * SimpleUser, reports them as FLAG_ bits and saves through the DAO only when attached.
 * __setDaoSession must be called with a session before delete, update, or getAuthorities on an
 * unloaded list can succeed.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import com.tl.commonlibrary.storage.database.dao.AuthorityDao;
import com.tl.commonlibrary.storage.database.dao.DaoSession;
import com.tl.commonlibrary.storage.database.dao.UserDao;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户（greenDAO实体，表 USER），字段名即登录接口返回的JSON键
 */
public class User implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized User data
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** synchronizeSimpleUserIfNecessary 返回的标志位 */
    public static final int FLAG_UNREAD_NOTICE = 1;
    /**
     * The flags are separate bits that combine with OR: an unread-notice change plus a bank-info
     * change gives 1 | 4 = 5.
     */
    public static final int FLAG_VIP = 2;
    public static final int FLAG_BANK_INFO = 4;

    /**
     * Used as the key when getAuthorities queries the user's Authority rows.
     */
    private long userId;
    private long uuid;
    private String token;
    private String mobile;
    private String username;
    private String name;
    private String storeName;
    /** "0" 个人，"1" 企业 */
    private String type;
    /** 主营行业编码 */
    private String typeStr;
    private boolean vip;
    private int memberType;
    /**
     * Raw int with getIsService and setIsService; isService() reads only 1 as true.
     */
    private int isService;
    private String zbMemberId;
    private int hasBoundMobile;
    private String address;
    private String area;
    private String areaStr;
    private String cityStr;
    private String QQ;
    private int hasNotReadNotice;
    private boolean existBankInfo;

    /**
     * Null means not yet loaded; once it is non-null, getAuthorities returns it without touching
     * the database.
     */
    private List<Authority> authorities;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    /**
     * Copies every scalar field but leaves authorities and both DAO handles null, so the entity
     * stays detached until __setDaoSession is called.
     */
    public User(long userId, long uuid, String token, String mobile, String username, String name,
            String storeName, String type, String typeStr, boolean vip, int memberType, int isService,
            String zbMemberId, int hasBoundMobile, String address, String area, String areaStr,
            String cityStr, String QQ, int hasNotReadNotice, boolean existBankInfo) {
        this.userId = userId;
        this.uuid = uuid;
        this.token = token;
        this.mobile = mobile;
        this.username = username;
        this.name = name;
        this.storeName = storeName;
        this.type = type;
        this.typeStr = typeStr;
        this.vip = vip;
        this.memberType = memberType;
        this.isService = isService;
        this.zbMemberId = zbMemberId;
        this.hasBoundMobile = hasBoundMobile;
        this.address = address;
        this.area = area;
        this.areaStr = areaStr;
        this.cityStr = cityStr;
        this.QQ = QQ;
        this.hasNotReadNotice = hasNotReadNotice;
        this.existBankInfo = existBankInfo;
    }

    /**
     * All fields start at their defaults: 0, false or null.
     */
    public User() {
    }

    /**
     * Static helper unrelated to the instance vip field; only state 1 returns true.
     */
    public static boolean isVIP(int state) {
        return state == 1;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    public boolean isService() {
        return isService == 1;
    }

    public String getZbMemberId() {
        return zbMemberId;
    }

    public void setZbMemberId(String zbMemberId) {
        this.zbMemberId = zbMemberId;
    }

    public int getHasBoundMobile() {
        return hasBoundMobile;
    }

    public void setHasBoundMobile(int hasBoundMobile) {
        this.hasBoundMobile = hasBoundMobile;
    }

    /**
     * 没有手机号的帐号（如微信登录）需先绑定手机
     */
    public boolean needBindPhone() {
        // TextUtils.isEmpty is true for both null and an empty string.
        return TextUtils.isEmpty(mobile);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaStr() {
        return areaStr;
    }

    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }

    public String getCityStr() {
        return cityStr;
    }

    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public int getHasNotReadNotice() {
        return hasNotReadNotice;
    }

    public void setHasNotReadNotice(int hasNotReadNotice) {
        this.hasNotReadNotice = hasNotReadNotice;
    }

    public boolean getExistBankInfo() {
        return existBankInfo;
    }

    /**
     * Returns the same field as getExistBankInfo.
     */
    public boolean isExistBankInfo() {
        return existBankInfo;
    }

    public void setExistBankInfo(boolean existBankInfo) {
        this.existBankInfo = existBankInfo;
    }

    /**
     * 登录接口返回的权限列表（未从数据库解析）
     */
    public List<Authority> getAuthoritiesNative() {
        // Returns the field without any database access, so it is null until the list has been set
        // or loaded.
        return authorities;
    }

    /**
     * To-many relationship, resolved on first access.
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Authority> getAuthorities() {
        // Only a null list triggers the query; an empty result is non-null, so it is kept and
        // never queried again.
        if (authorities == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown only when the list is still null and no session has been attached.
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthorityDao targetDao = daoSession.getAuthorityDao();
            // The query runs outside the lock, so two threads may both query, but only the first
            // result to be stored is kept.
            List<Authority> authoritiesNew = targetDao._queryUser_Authorities(userId);
            synchronized (this) {
                // Rechecked under the lock so that a list stored by another thread in the meantime
                // is not overwritten.
                if (authorities == null) {
                    authorities = authoritiesNew;
                }
            }
        }
        return authorities;
    }

    /**
     * 权限列表：已载入的，或已保存实体从数据库解析的；游离且未载入时为null
     */
    private List<Authority> authorityList() {
        // Returning null here avoids the DaoException that getAuthorities would throw for a
        // detached entity with no list.
        if (authorities == null && daoSession == null) {
            return null;
        }
        return getAuthorities();
    }

    public boolean hasAuthorities() {
        List<Authority> list = authorityList();
        // Null and empty lists both give false.
        return list != null && !list.isEmpty();
    }

    /**
     * 是否拥有指定的二级权限（Authority.authority）
     */
    public boolean authority(String authority) {
        List<Authority> list = authorityList();
        // A null argument or a missing list gives false; the argument's equals is used, so
        // Authority entries with a null authority simply do not match.
        if (list != null && authority != null) {
            for (Authority a : list) {
                if (authority.equals(a.getAuthority())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 平台运营：有平台产品基础管理权限
     */
    public boolean isOperator() {
        return authority(Authority.TYPE_OFFICIAL_PRODUCT);
    }

    /**
     * 大市场人员：有商品入库、出库或状态管理权限
     */
    public boolean isMarketor() {
        // The checks short-circuit, so the list is scanned at most three times and the scan stops
        // at the first permission held.
        return authority(Authority.TYPE_REPOSITORY_ENTER) || authority(Authority.TYPE_REPOSITORY_EXIT)
                || authority(Authority.TYPE_REPOSITORY_STATUS);
    }

    /**
     * 内部人员：有任一权限
     */
    public boolean isInnerMember() {
        return hasAuthorities();
    }

    /**
     * 把 showMyInfo 返回的资料合并进来。
     *
     * @return 变化了的字段标志位（FLAG_*），0 表示没有变化
     */
    public int synchronizeSimpleUserIfNecessary(SimpleUser simpleUser) {
        int flags = 0;
        if (simpleUser == null) {
            // A null SimpleUser leaves this object untouched and returns 0.
            return flags;
        }
        // Each field is copied only when it differs, and each difference sets its own bit.
        if (hasNotReadNotice != simpleUser.getHasNotReadNotice()) {
            hasNotReadNotice = simpleUser.getHasNotReadNotice();
            flags |= FLAG_UNREAD_NOTICE;
        }
        // vip and memberType are compared together: a change in either copies both and sets
        // FLAG_VIP once.
        if (vip != simpleUser.getVip() || memberType != simpleUser.getMemberType()) {
            vip = simpleUser.getVip();
            memberType = simpleUser.getMemberType();
            flags |= FLAG_VIP;
        }
        if (existBankInfo != simpleUser.isExistBankInfo()) {
            existBankInfo = simpleUser.isExistBankInfo();
            flags |= FLAG_BANK_INFO;
        }
        // Saves only when something changed and a DAO is attached; a detached user is updated in
        // memory only. Example: a flipped vip plus newly added bank info give flags 2 | 4 = 6 and
        // one update call.
        if (flags != 0 && myDao != null) {
            myDao.update(this);
        }
        return flags;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            // delete and update require __setDaoSession to have been called with a non-null
            // session.
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete and update throw, and
        // getAuthorities throws if its list is also still null.
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }
}

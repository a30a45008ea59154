/*
 * Describes a VIP purchase; type says whether account is a phone number or user id.
 */
package com.tl.commonlibrary.event;

/**
 * VIP变更事件
 */

public class VipEvent extends BaseEvent {

    public enum Type {
        VIP_FOR_MOBILE,
        VIP_FOR_USERID,
    }

    public Type type;

    /**
     * 开通账号（手机号码或者用户ID）
     */
    public String account;

    /**
     * 开通VIP时长
     */
    public int duration;

    /**
     * 开通VIP金额
     */
    public double amount;

    /**
     * Only type is set here; account, duration and amount stay default until the caller assigns
     * them.
     */
    public VipEvent(Type type) {
        super(EVENT_VIP);

        this.type = type;
    }
}

/*
 * Holds a member type string as received and reads it as an int, where a missing or non-decimal
 * value gives -1.
 */
package com.tl.demand.common.detail.bean;

import com.tl.commonlibrary.tool.BigDecimalUtils;

import java.io.Serializable;

public class MemberTypeBean implements Serializable {

    private String memberType;

    private String getMemberType() {
        return memberType;
    }

    public int getIntMemberType() {
        // This uses the same parse and -1 fallback as ContactInfoPayBean, so -1 matches its
        // per-use type.
        return BigDecimalUtils.isDecimal(memberType) ? BigDecimalUtils.toInt(memberType) : -1;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

}

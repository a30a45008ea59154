/*
 * Holds one contact-info payment option, with money and member type kept as strings. From these it
 * derives a two-decimal amount string, its double value and an integer type that is checked
 * against the TYPE constants. Money that is not a decimal counts as zero. A member type that is
 * missing or not a decimal reads as -1, which is the per-use type.
 */
package com.tl.demand.common.detail.bean;

import com.tl.commonlibrary.tool.BigDecimalUtils;
import com.tl.commonlibrary.tool.NumberUnit;

import java.io.Serializable;

public class ContactInfoPayBean implements Serializable {

    public static final int TYPE_CONTACT_INFO_PAY_SINGLE = -1; //按次
    public static final int TYPE_CONTACT_INFO_PAY_FREE = 0; //免费
    public static final int TYPE_CONTACT_INFO_PAY_MONTH = 1;  //包月
    public static final int TYPE_CONTACT_INFO_PAY_YEAR = 2;   //包年
    /**
     * Integer.MIN_VALUE lies far outside the other codes, so it cannot collide with a plan type.
     */
    public static final int TYPE_CONTACT_INFO_PAY_FAIL = Integer.MIN_VALUE; //联系信息查看失败

    private String money;
    /**
     * The value stays a string as received, and only getIntMemberType turns it into a number.
     */
    private String memberType;  //-1=按次;0=免费;1=月;2=年

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public double getMoneyDouble() { //需要两位小数
        // The double is parsed from the formatted string, so it is rounded exactly as displayed,
        // and non-decimal money gives 0.0.
        return Double.parseDouble(getMoneyFormat());
    }

    public String getMoneyFormat() { //需要两位小数
        NumberUnit numberUnit = new NumberUnit();
        if (BigDecimalUtils.isDecimal(money)) {
            numberUnit.set(money);
        } else {
            numberUnit.set(0f);
        }
        numberUnit.get2F();
        return numberUnit.get2F(); //需要两位小数
    }

    public boolean isSingle() {
        return getIntMemberType() == TYPE_CONTACT_INFO_PAY_SINGLE;
    }

    public boolean isMonth() {
        return getIntMemberType() == TYPE_CONTACT_INFO_PAY_MONTH;
    }

    public boolean isYear() {
        return getIntMemberType() == TYPE_CONTACT_INFO_PAY_YEAR;
    }

    /**
     * A month or year plan is a membership; per-use, free and failed types are not.
     */
    public static boolean isVIP(int memberType) {
        return memberType == TYPE_CONTACT_INFO_PAY_MONTH || memberType == TYPE_CONTACT_INFO_PAY_YEAR;
    }

    public static boolean isSinglePay(int memberType) {
        return memberType == TYPE_CONTACT_INFO_PAY_SINGLE;
    }

    public int getIntMemberType() {
        // Because the fallback is -1, an unparsable type makes isSingle true and isVIP false.
        return BigDecimalUtils.isDecimal(memberType) ? BigDecimalUtils.toInt(memberType) : -1;
    }
}

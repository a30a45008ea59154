/*
 * Provides exact decimal arithmetic plus checks and lenient parsing of number strings. Three
 * regexes define a number, an amount and a weight, and every converter that takes a String goes
 * through them, so input that fails gives 0 instead of throwing. Operations on doubles go through
 * Double.toString, so they work on the short decimal form of each value. Several methods are
 * aliases that return what another method returns.
 */
package com.tl.commonlibrary.tool;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 金额、重量计算与校验工具类（BigDecimal 精确运算，同 BigDecimalUtils）
 */
public class MoneyCalculator {
    /** 金额保留的小数位 */
    public static final int MONEY_SCALE = 2;
    /** 重量（吨）保留的小数位 */
    public static final int WEIGHT_SCALE = 3;

    /**
     * An optional minus, digits, then an optional fraction with at least one digit: "-1.5"
     * matches, but "1.", ".5", "+1" and "1e3" do not.
     */
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    /**
     * No sign and one or two decimals: "12.3" and "12.30" match, but "12.345" and "-1" do not.
     */
    private static final Pattern MONEY = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
    private static final Pattern WEIGHT = Pattern.compile("^\\d+(\\.\\d{1,3})?$");

    /**
     * 精确加法
     */
    public static BigDecimal add(double v1, double v2) {
        // Through Double.toString, 0.1 + 0.2 gives exactly 0.3, while new BigDecimal(0.1) would
        // carry the binary error of 0.1.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2)));
    }

    /**
     * 精确加法，非数字按0计
     */
    public static BigDecimal add(String v1, String v2) {
        return toBigDecimal(v1).add(toBigDecimal(v2));
    }

    /**
     * 精确减法
     */
    public static BigDecimal subtract(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2)));
    }

    /**
     * 精确乘法
     */
    public static double multiply(double v1, double v2) {
        // The product is exact but is turned back into a double, so the result can again be
        // inexact.
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 是否为数字（整数或小数，可带负号）
     */
    public static boolean isNumber(String s) {
        // Spaces at either end are trimmed before matching, so " 7 " counts as a number.
        return !TextUtils.isEmpty(s) && NUMBER.matcher(s.trim()).matches();
    }

    public static boolean isNumeric(String s) {
        return isNumber(s);
    }

    public static boolean isInteger(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            // Integer.parseInt also accepts a leading plus, so "+5" passes here but fails
            // isNumber. A value beyond the int range, such as "2147483648", fails.
            Integer.parseInt(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isLong(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            Long.parseLong(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 非负数字
     */
    public static boolean isValidNumber(String s) {
        // After isNumber the only sign left is a minus, so every negative is rejected, including
        // "-0".
        return isNumber(s) && !s.trim().startsWith("-");
    }

    /**
     * 金额格式：非负，最多两位小数
     */
    public static boolean checkMoney(String s) {
        return !TextUtils.isEmpty(s) && MONEY.matcher(s.trim()).matches();
    }

    public static boolean isValidAmount(String s) {
        return checkMoney(s);
    }

    /**
     * 重量格式：非负，最多三位小数
     */
    public static boolean isValidWeight(String s) {
        return !TextUtils.isEmpty(s) && WEIGHT.matcher(s.trim()).matches();
    }

    /**
     * 金额：四舍五入保留两位小数，非数字为0
     */
    public static double parseMoney(String s) {
        // Rounds half up: "2.345" gives 2.35 and "abc" gives 0.0.
        return toBigDecimal(s).setScale(MONEY_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double parseAmount(String s) {
        return parseMoney(s);
    }

    /**
     * 重量：四舍五入保留三位小数，非数字为0
     */
    public static double parseWeight(String s) {
        // Rounds half up to three places: "1.2345" gives 1.235.
        return toBigDecimal(s).setScale(WEIGHT_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 非数字为0
     */
    public static double toDouble(String s) {
        return toBigDecimal(s).doubleValue();
    }

    public static double parseDouble(String s) {
        return toDouble(s);
    }

    /**
     * 非整数为0
     */
    public static int toInt(String s) {
        // Out-of-range input such as "3000000000" returns 0, not a clipped value.
        return isInteger(s) ? Integer.parseInt(s.trim()) : 0;
    }

    public static int toInteger(String s) {
        return toInt(s);
    }

    /**
     * 非整数为0
     */
    public static long toLong(String s) {
        return isLong(s) ? Long.parseLong(s.trim()) : 0L;
    }

    private static BigDecimal toBigDecimal(String s) {
        // isNumber has already ruled out empty, plus-signed and exponent forms, so the constructor
        // gets a valid literal.
        return isNumber(s) ? new BigDecimal(s.trim()) : BigDecimal.ZERO;
    }
}

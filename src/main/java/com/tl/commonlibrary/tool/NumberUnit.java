/*
 * Holds a BigDecimal value with an optional unit suffix and renders it as text: plain, with a
 * fixed or dynamic number of decimals, with a leading plus sign, or as a percentage. Every
 * formatter goes through getFormat, whose pattern depends on formatDot (thousands grouping) and
 * the decimals asked for, rounding half up. Setters return this for chaining, set() replaces the
 * value in place, and minus() returns a new object. The percent methods multiply the stored value
 * by 100 for the call and divide it back afterwards.
 */
package com.tl.commonlibrary.tool;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字单位对象
 */
public class NumberUnit implements Serializable {

    public NumberUnit() {
        formatDot = true;
        rounding = false;
    }

    public NumberUnit(BigDecimal number) {
        this.number = number;
        this.formatDot = true;
        this.rounding = false;
    }

    public NumberUnit(BigDecimal number, String unit) {
        this.number = number;
        this.unit = unit;
        this.formatDot = true;
        this.rounding = false;
    }

    public NumberUnit(String numberStr) {
        this(new BigDecimal(numberStr));
    }

    public NumberUnit(String numberStr, String unit) {
        this(new BigDecimal(numberStr), unit);
    }

    /**
     * Going through String.valueOf keeps the short decimal form, so 0.1 becomes 0.1 rather than
     * its full binary expansion.
     */
    public NumberUnit(double number) {
        this(new BigDecimal(String.valueOf(number)));
    }

    public NumberUnit(float number) {
        this(new BigDecimal(String.valueOf(number)));
    }

    public NumberUnit setFormatDot(boolean formatDot) {
        this.formatDot = formatDot;
        return this;
    }

    public NumberUnit setRounding(boolean rounding) {
        this.rounding = rounding;
        return this;
    }

    /**
     * Field initializers run before each constructor body, so number is zero and unit is empty
     * unless a constructor sets them.
     */
    private BigDecimal number = new BigDecimal(0);
    private String unit = "";
    private String numberStr;
    private boolean formatDot = true;
    private boolean rounding = false;

    public static final double UNIT_THOUSAND = 1000;
    /**
     * 万
     */
    public static final double UNIT_WAN = 10000;
    /**
     * 亿
     */
    public static final double UNIT_YI = 100000000;
    /**
     * 百万
     */
    public static final double UNIT_MILLION = 1000000;
    /**
     * 十亿
     */
    public static final double UNIT_BILLION = 1000000000;

    public static final double UNIT_TRILLION = 1000000000000L;

    public static final int DEFAULT_KEEP_DECIMAL = 2;
    public static final int KEEP_DECIMAL_DYNAMIC = -1;

    public NumberUnit minus(String numberStr) {
        // The result carries neither the unit nor the formatting flags; it starts with formatDot
        // on and no unit.
        NumberUnit newNumUnit = new NumberUnit(number.subtract(new BigDecimal(numberStr)));
        return newNumUnit;
    }

    public NumberUnit minus(double number) {
        NumberUnit newNumUnit = new NumberUnit(this.number.subtract(new BigDecimal(String.valueOf(number))));
        return newNumUnit;
    }

    public NumberUnit minus(float number) {
        NumberUnit newNumUnit = new NumberUnit(this.number.subtract(new BigDecimal(String.valueOf(number))));
        return newNumUnit;
    }

    public void set(String numberStr) {
        set(new BigDecimal(numberStr));
    }

    public void set(double number) {
        set(new BigDecimal(String.valueOf(number)));
    }

    public void set(float number) {
        set(new BigDecimal(String.valueOf(number)));
    }

    public void set(BigDecimal number) {
        this.number = number;
        // Setting a bare number clears any previous unit.
        this.unit = "";
    }

    public void set(String numberStr, String unit) {
        set(new BigDecimal(numberStr), unit);
    }

    public void set(BigDecimal number, String unit) {
        this.number = number;
        this.unit = unit;
    }

    public BigDecimal getBigDecimalNumber() {
        return this.number;
    }

    public String getNumberUnit() {
        return getNumber() + getUnit();
    }

    public Object getNumber() {
        // Uses as many decimals as the plain string has, so 1234.50 shows as 1,234.50 with
        // grouping on.
        return getFormat(DecimalUtils.countDecimalPlaces(this.number.toPlainString())).format(number);
    }

    public String getUnit() {
        return unit;
    }

    public String getNF(int decimalNum) {
        return getNumberNF(decimalNum) + getUnit();
    }

    /**
     * @param decimalNum 保留小数点后位数
     */
    public String getNumberNF(int decimalNum) {
        DecimalFormat decimal = getFormat(decimalNum);
        StringBuilder rsString = new StringBuilder(decimal.format(number));
        // 判断是否有小数点
        if (rsString.toString().indexOf(".") > 0) {
            // Strips trailing zeros and then a dangling point, but only when a point exists: with
            // 2 decimals 12.50 becomes 12.5 and 12.00 becomes 12, while 100 keeps its zeros.
            rsString.replace(0, rsString.length(), rsString.toString().replaceAll("0+?$", ""));//去掉多余的0
            rsString.replace(0, rsString.length(), rsString.toString().replaceAll("[.]$", ""));//如最后一位是.则去掉
        }

        return rsString.toString();
    }

    public double getDoubleNumberNF(int decimalNum) {
        // Grouping is turned off so that parseDouble can read the text (1234.5 rather than
        // 1,234.5), and the old setting is put back afterwards.
        boolean old = this.formatDot;
        setFormatDot(false);
        String value = getNumberNF(decimalNum);
        setFormatDot(old);
        return Double.parseDouble(value);
    }

    /**
     * 默认保留两位小数
     */
    public String get2F() {
        return getNF(2);
    }

    private DecimalFormat getFormat(int decimalNum) {
        StringBuilder zfz = new StringBuilder("");
        if (formatDot) {
            // Grouping size comes from the last interval, three digits, so 1234567 renders as
            // 1,234,567.
            zfz.append("##,##0");
        } else {
            zfz.append("#0");
        }
        // KEEP_DECIMAL_DYNAMIC (-1) uses the value's own decimal count; zero or any other negative
        // value gives no fraction part.
        if (decimalNum == KEEP_DECIMAL_DYNAMIC) {
            decimalNum = DecimalUtils.countDecimalPlaces(this.number.toPlainString());
        }
        if (decimalNum > 0) {
            zfz.append(".");
            for (int i = 0; i < decimalNum; i++) {
                zfz.append(0);
            }
        }

        DecimalFormat decimal = new DecimalFormat(zfz.toString());
        // With HALF_UP, 2.345 at two decimals gives 2.35.
        decimal.setRoundingMode(RoundingMode.HALF_UP);

        return decimal;
    }

    public String getNFSigns(int decimalNum) {
        String tempValue = getNF(decimalNum);
        // Only positive values get a plus; negatives already carry the minus from the format, and
        // zero gets neither.
        return this.number.doubleValue() > 0 ?
                ("+" + tempValue) : tempValue;
    }

    /**
     * 获取带符号的，默认保留两位小数
     */
    public String get2FSigns() {
        return getNFSigns(2);
    }

    public String getNFSignsPercent(int decimalNum) {
        // The stored value is changed for the duration of the call and divided back afterwards,
        // e.g. 0.1234 with two decimals and no unit gives +12.34%.
        this.number = this.number.multiply(new BigDecimal("100"));
        String ret = getNFSigns(decimalNum) + "%";
        this.number = this.number.divide(new BigDecimal("100"));

        return ret;
    }

    public String get2FSignsPercent() {
        return getNFSignsPercent(2);
    }

    public String getNFPercent(int decimalNum) {
        this.number = this.number.multiply(new BigDecimal("100"));
        String ret = getNF(decimalNum) + "%";
        this.number = this.number.divide(new BigDecimal("100"));
        return ret;
    }

    public String get2FPercent() {
        return getNFPercent(2);
    }

    public String getSigns() {
        return this.number.doubleValue() > 0 ?
                ("+" + this.number.toPlainString()) : this.number.toPlainString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Dumps every rendering for debugging; the percent calls inside it briefly change and then
        // restore the value.
        sb.append("[" + super.toString() + "] : [ ");
        sb.append("number = " + getNumber() + " ; ");
        sb.append("unit = " + getUnit() + " ; ");
        sb.append("numberUnit = " + getNumberUnit() + " ; ");
        sb.append("1f = " + getNF(1) + " ; ");
        sb.append("2f = " + get2F() + " ; ");
        sb.append("3f = " + getNF(3) + " ; ");
        sb.append("5f = " + getNF(5) + " ; ");
        sb.append("10f = " + getNF(10) + " ; ");
        sb.append("signValue = " + getSigns() + " ; ");
        sb.append("2FPercent = " + get2FPercent() + " ; ");
        sb.append("0FPercent = " + getNFPercent(0) + " ; ");
        sb.append("5FPercent = " + getNFPercent(5) + " ; ");
        sb.append("2FSigns = " + get2FSigns() + " ; ");
        sb.append("2FSignsPercent = " + get2FSignsPercent() + " ; ");
        sb.append("5FSignsPercent = " + getNFSignsPercent(5) + " ; ");
        sb.append("]");

        return sb.toString();
    }

    public boolean checkHasUnit() {
        // A null or empty unit counts as none.
        return !TextUtils.isEmpty(unit);
    }

}

/*
 * Information fee item with a mutable selected flag, default flags, and a helper that scales its
 * amount by a quantity.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 信息费项目
 */
public class InformationFeeBean implements Serializable {
    private long id;
    private String name;
    private String depict;
    private double amount;
    private int defaultSelect;
    private int defaultShow;
    private boolean selected;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDepict() {
        return depict;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 按数量计的信息费：单价费用 × 数量
     */
    public double getAmountForUnit(double unit) {
        // Multiplies through BigDecimal values built from decimal strings to avoid binary
        // rounding: an amount of 0.1 times 3 gives 0.3, where plain double gives
        // 0.30000000000000004. A NaN or infinite input throws NumberFormatException.
        return new BigDecimal(Double.toString(amount)).multiply(new BigDecimal(Double.toString(unit))).doubleValue();
    }

    /**
     * defaultSelect and defaultShow count as true only when they equal 1.
     */
    public boolean isDefaultSelect() {
        return defaultSelect == 1;
    }

    public boolean isDefaultShow() {
        return defaultShow == 1;
    }
}

package com.cn2401.tendere.toolutils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices.
 */
public class Arith {
    /**
     * The product of two doubles, computed on their decimal text so 0.1 × 3 gives 0.3.
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}

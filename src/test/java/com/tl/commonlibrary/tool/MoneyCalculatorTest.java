/*
 * Pins MoneyCalculator's arithmetic, parsing and input checks with worked values. The first test
 * covers exact sums and rounding of parsed strings. The second covers which amount, weight and
 * number strings are accepted.
 */
package com.tl.commonlibrary.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class MoneyCalculatorTest {

    @Test
    public void sumsAreExactAndParsedAmountsRoundHalfUp() {
        // 0.1 + 0.2 gives exactly 0.3 rather than the double sum 0.30000000000000004.
        assertEquals(new BigDecimal("0.3"), MoneyCalculator.add(0.1, 0.2));
        assertEquals(new BigDecimal("120.5"), MoneyCalculator.add("100.5", "20"));
        // A non-numeric operand such as 面议 adds as nothing, leaving 100.5.
        assertEquals(new BigDecimal("100.5"), MoneyCalculator.add("100.5", "面议"));
        assertEquals(0.7, MoneyCalculator.subtract(1.0, 0.3).doubleValue(), 0);
        assertEquals(3.3, MoneyCalculator.multiply(1.1, 3), 0);

        // parseMoney rounds half up to two places (12.345 becomes 12.35), parseAmount turns 12.344
        // into 12.34, and parseWeight keeps three places (1.2345 becomes 1.235).
        assertEquals(12.35, MoneyCalculator.parseMoney("12.345"), 0);
        assertEquals(12.34, MoneyCalculator.parseAmount("12.344"), 0);
        assertEquals(1.235, MoneyCalculator.parseWeight("1.2345"), 0);
        assertEquals(0, MoneyCalculator.toDouble("abc"), 0);
        // Input that cannot be parsed gives 0, and "1.5" does not parse as an int.
        assertEquals(0, MoneyCalculator.toInt("1.5"));
        assertEquals(20190101L, MoneyCalculator.toLong("20190101"));
    }

    @Test
    public void amountsTakeTwoDecimalsAndWeightsThree() {
        assertTrue(MoneyCalculator.checkMoney("99999999.99"));
        // Amounts accept at most two decimals and no minus sign, while weights accept up to three
        // decimals.
        assertFalse(MoneyCalculator.isValidAmount("100.001"));
        assertFalse(MoneyCalculator.isValidAmount("-1"));
        assertTrue(MoneyCalculator.isValidWeight("12.125"));
        assertFalse(MoneyCalculator.isValidWeight("12.1255"));
        assertTrue(MoneyCalculator.isNumber("-3.5"));
        // isNumber allows a minus sign but isValidNumber rejects it, and exponent notation does
        // not count as a number.
        assertFalse(MoneyCalculator.isValidNumber("-3.5"));
        assertFalse(MoneyCalculator.isNumber("1e5"));
    }
}

package com.syradex.util.appUtil;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for display values (percentages, alphas, minutes).
 * Numbers are taken through their decimal string, so 0.1 stays 0.1.
 */
public class MathUtil {

    /**
     * v1 / v2 rounded half-up to scale decimal places. A zero divisor throws
     * ArithmeticException, which callers avoid by checking first.
     */
    public static double div(Number v1, Number v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * v1 * v2 without binary rounding error.
     */
    public static double mul(Number v1, Number v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.multiply(b2).doubleValue();
    }
}

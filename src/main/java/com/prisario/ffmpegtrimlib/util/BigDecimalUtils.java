package com.prisario.ffmpegtrimlib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Divisions rounded half up to a fixed number of decimals (the suffix); a zero divisor gives 0.
 */
public class BigDecimalUtils {

    public static float divide_5(double num, double den) {
        return (float) divide(num, den, 5);
    }

    public static float divide_1(double num, double den) {
        return (float) divide(num, den, 1);
    }

    public static double divide_long(double num, double den) {
        return divide(num, den, 10);
    }

    private static double divide(double num, double den, int scale) {
        if (den == 0) return 0;
        return BigDecimal.valueOf(num).divide(BigDecimal.valueOf(den), scale, RoundingMode.HALF_UP).doubleValue();
    }
}

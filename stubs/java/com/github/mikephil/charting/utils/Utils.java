// Stand-in for MPAndroidChart (not served here): the smallest positive double, as the code uses it.
package com.github.mikephil.charting.utils;

public final class Utils {
    public static final double DOUBLE_EPSILON = Double.longBitsToDouble(1);

    private Utils() {
    }
}

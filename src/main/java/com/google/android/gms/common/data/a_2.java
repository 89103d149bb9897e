package com.google.android.gms.common.data;

/**
 * Arithmetic helper: (a - b) * c + d, e.g. the point at fraction c from b towards a when d is b.
 */
public final class a_2 {

    public static float c(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}

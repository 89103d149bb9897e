/*
 * Delegates to FfmpegUtil.format with the same pattern rules.
 */
package com.prisario.ffmpegtrimlib.util;

public class TimeUtils {

    public static String format(long ms, String pattern) {
        return FfmpegUtil.format(ms, pattern);
    }
}

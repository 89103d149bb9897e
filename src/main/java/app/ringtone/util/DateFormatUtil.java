/*
 * Formats a millisecond timestamp by applying the given pattern to one shared SimpleDateFormat and
 * formatting the time boxed as a Long, using the default locale and time zone.
 */
package app.ringtone.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public final class DateFormatUtil {
    public static final int defaultValue = 0;

    @SuppressLint({"SimpleDateFormat"})
    private static SimpleDateFormat formatter = new SimpleDateFormat();

    public static String formatDate(long time, String pattern) {
        formatter.applyPattern(pattern);
        return formatter.format(Long.valueOf(time));
    }
}

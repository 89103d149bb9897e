/*
 * Formats elapsed milliseconds as minutes and seconds, and timestamps with a SimpleDateFormat kept
 * per thread and given a new pattern on demand.
 */
package app.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class TimeUtils2 {

    /**
     * One SimpleDateFormat per thread, since that class is not safe for concurrent use.
     */
    private static final ThreadLocal dateFormatCache = new ThreadLocal<>();

    /**
     * Minutes are not wrapped into hours: 3,725,000 ms gives 3725 s, 62 minutes and 5 seconds, so
     * "62:05"; 1 ms or less gives "00:00" and anything under a second shows as "00:01".
     */
    public static String formatDuration(long milliseconds) {
        if (milliseconds <= 1L) {
            return "00:00";
        } else if (milliseconds < 1000L) {
            return "00:01";
        } else {
            long totalSeconds = milliseconds / 1000L;
            long minutes = totalSeconds / 60L;
            long seconds = totalSeconds % 60L;
            StringBuilder sb = new StringBuilder();
            if (minutes < 10L) {
                sb.append("0");
            }
            sb.append(minutes);
            sb.append(":");
            if (seconds < 10L) {
                sb.append("0");
            }
            sb.append(seconds);
            return sb.toString();
        }
    }

    public static String formatDate(long timeMillis, String pattern) {
        if (pattern == null) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat cachedDateFormat = (SimpleDateFormat) dateFormatCache.get();
        if (cachedDateFormat == null) {
            cachedDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            dateFormatCache.set(cachedDateFormat);
        } else if (!Objects.equals(cachedDateFormat.toPattern(), pattern)) {
            cachedDateFormat.applyPattern(pattern);
        }
        return cachedDateFormat.format(new Date(timeMillis));
    }
}

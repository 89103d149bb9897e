package android.support.v4.media;

/**
 * String joining helpers.
 */
public final class g_2 {

    public static String a(String text, int number) {
        return text + number;
    }

    public static String b(StringBuilder builder, String text, String end) {
        return builder.append(text).append(end).toString();
    }
}

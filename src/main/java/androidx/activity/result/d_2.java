package androidx.activity.result;

/**
 * String joining helpers.
 */
public final class d_2 {

    public static String d(String first, String second) {
        return first + second;
    }

    public static StringBuilder f(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}

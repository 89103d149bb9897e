package androidx.concurrent.futures;

/**
 * String joining helper.
 */
public final class a_2 {

    public static String c(String first, String second, String third) {
        return first + second + third;
    }
}

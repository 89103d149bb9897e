package androidx.constraintlayout.widget;

import android.text.TextUtils;

/**
 * Text and object checks.
 */
public final class o_2 {

    /**
     * Startup hook; there is nothing to prepare.
     */
    public static void j() {
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean g(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True for null or empty text.
     */
    public static boolean h(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True for null text or text of blanks only.
     */
    public static boolean f(CharSequence text) {
        return text == null || TextUtils.getTrimmedLength(text) == 0;
    }
}

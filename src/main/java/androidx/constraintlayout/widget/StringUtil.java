package androidx.constraintlayout.widget;

import android.text.TextUtils;

public final class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The number in text, or def when text holds none.
     */
    public static int parseInt(int def, String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

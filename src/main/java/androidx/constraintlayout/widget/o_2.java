package androidx.constraintlayout.widget;

import android.text.TextUtils;

import java.io.File;

import app.download.PathResolver;
import app.log.ActivityTracker;

/**
 * Text and object checks; as a path resolver, the cache file a downloaded data file is kept in.
 */
public final class o_2 implements PathResolver {

    @Override
    public String resolvePath(String url) {
        return new File(ActivityTracker.getInstance().getApplication2().getCacheDir(), url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath();
    }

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
